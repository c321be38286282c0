/*
 * Keeps a list of the floating pendant views currently attached to a window and fans
 * IFloatPendantView calls out to them. createPendantView builds each view with shared layout
 * values, position, visibility and click listener. It also registers listeners that add or remove
 * the view on attach and detach, keep dragged positions in sync, and send a show event on first
 * draw. Progress, visibility and click listener reach every listed view; most other calls reach
 * only the newest attached view that is on screen, as found by isEnabled(). UI calls go through
 * runOnMainThread, except the ad methods and the state queries, which act on the caller's thread.
 * The PendantController supplies award state and is told of each attach and detach.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.proguard.pendant.PendantController;
import com.alralin.nounsdk.proguard.pendant.SdkContext;
import com.alralin.nounsdk.proguard.ui.ScreenUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPendantManager implements IFloatPendantView {

    /**
     * topInset, leftInset, sideMargin and anchorMode are set once by initDimensions and passed to
     * every new view's initLayout.
     */
    private float topInset;
    private float leftInset;
    private float sideMargin;
    /**
     * Last known drag position, kept so a newly created view opens where the others are; it starts
     * at x 0 and 128 dp down.
     */
    private float posX;
    private float posY;
    private int anchorMode;
    private final PendantController awardProvider;
    /**
     * Attached views in attach order, newest last. Every access synchronizes on this list, because
     * attach, detach, drag sync and bulk updates reach it from separate callbacks.
     */
    private final List<FloatPendantView> pendantViews = new LinkedList<>();
    /**
     * clickListener and visibility are remembered so views created later get the same values as
     * the ones already shown.
     */
    private View.OnClickListener clickListener;
    private IFloatViewWindowFocusListener focusListener;
    private int visibility = View.VISIBLE;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the first initDimensions call; the layout values are never recomputed for a later
     * context.
     */
    private boolean dimensionsReady;

    /**
     * Only the current top visible view gets the listener. If none is visible the call has no
     * effect, and views attached later do not receive it.
     */
    @Override
    public void setFloatListener(FloatViewClickListener listener) {
        Logger.d("lchj_test", "impl setFloatListener");
        if (isEnabled() != null) {
            Logger.d("lchj_test", "impl getCurrentTopView!=null:" + isEnabled().hashCode());
            isEnabled().floatViewClickListener = listener;
        }
    }

    /**
     * Package-private factory. The view joins the list only once it attaches to a window, so until
     * then only the values copied here apply to it.
     */
    FloatPendantView createPendantView(Context context, PageProvider page) {
        initDimensions(context);
        final FloatPendantView view = new FloatPendantView(context);
        view.setPage(page);
        view.initLayout(sideMargin, topInset, anchorMode, leftInset);
        view.setOnPositionChangedListener(new FloatViewLinearLayout.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(View view_, float x, float y) {
                posX = x;
                posY = y;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchPosition(view_, x, y);
                    }
                });
            }
        });
        view.setOnAttachWindowListener(new FloatPendantView.AttachWindowListener() {
            @Override
            public void onAttached(FloatPendantView pantView) {
                Logger.e("lchj_text", "onAttach:" + pantView.hashCode());
                // Appended last, so isEnabled() checks this newest view first.
                synchronized (pendantViews) {
                    pendantViews.add(pantView);
                }

                //是否开启新版方案
                PendantController controller = PendantControllerHolder.getController();
                if (controller != null && controller.isNewScheme()) {
                    applyAwardState(pantView, controller.isGetNewbie());
                } else {
                    bindViewState(pantView);
                }
                awardProvider.onPendantAttached();
            }

            @Override
            public void onDetached(FloatPendantView pantView) {
                Logger.e("lchj_text", "onDetach:" + pantView.hashCode());
                // After removal, whichever view is now on top, if any is visible, is refreshed
                // from the controller state so it shows the current progress.
                synchronized (pendantViews) {
                    pendantViews.remove(pantView);
                }
                FloatPendantView currentPendantView = isEnabled();
                if (currentPendantView != null) {
                    PendantController controller = PendantControllerHolder.getController();
                    if (controller != null && controller.isNewScheme()) {
                        applyAwardState(currentPendantView, controller.isGetNewbie());
                    } else {
                        bindViewState(currentPendantView);
                    }
                }
                awardProvider.onPendantDetached();
            }
        });
        view.setWindowFocusChangedListener(new IFloatViewWindowFocusListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (focusListener != null) {
                    focusListener.onWindowFocusChanged(hasFocus);
                }
            }
        });
        // Applies the saved position, visibility and click listener before attach, so a new
        // pendant matches the existing ones.
        view.setPosition(posX, posY);
        view.setVisibility(visibility);
        view.setOnClickListener(clickListener);

        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself on the first pre-draw, so read_progress_bar_show is
                // sent once per view. enter_from comes from getPage(), which uses the top visible
                // view and not necessarily this one.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                JSONObject params = new JSONObject();
                try {
                    params.put("enter_from", getPage());
                    params.put("group_id", awardProvider.getGroupId());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                SdkContext.getInstance().sendEvent("read_progress_bar_show", params);
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
        return view;
    }

    /**
     * When the controller is enabled and activated, this shows the complete view if the task is
     * completed and the controller's progress otherwise. In any other case the view is reset.
     */
    private void bindViewState(final FloatPendantView pantView) {
        if (awardProvider.isEnabled() && awardProvider.isActivated()) {
            if (awardProvider.isCompleted()) {
                pantView.showCompleteView();
            } else {
                pantView.setProgress(awardProvider.getProgress());
            }
        } else {
            pantView.resetViews();
        }
    }

    private void applyAwardState(FloatPendantView floatPendantView, boolean mIsGetNewBie) {
        if (!awardProvider.isNewScheme()) {
            return;
        }
        if (awardProvider.isActivated()) {
        }
    }

    /**
     * Skips the view that reported the drag, since it is already at (x, y).
     */
    private void dispatchPosition(View view, float x, float y) {
        synchronized (pendantViews) {
            for (FloatPendantView pantView : pendantViews) {
                if (pantView != view) {
                    pantView.setPosition(x, y);
                }
            }
        }
    }

    /**
     * Synchronized on this instance so that two views created together compute the values once;
     * the first context wins. topInset is the status bar height (the added 0 dp contributes
     * nothing), and sideMargin is 15 dp in pixels.
     */
    private synchronized void initDimensions(Context context) {
        if (dimensionsReady) {
            return;
        }
        dimensionsReady = true;
        topInset = ScreenUtils.getStatusBarHeight(context) + ScreenUtils.dpToPx(context, 0f);
        leftInset = 0f;
        sideMargin = ScreenUtils.dpToPx(context, 15.0F);
        //默认x固定0
        posX = 0;
        posY = ScreenUtils.dpToPx(context, 128.0F);
        anchorMode = 0;
    }

    /**
     * Scans from the newest view back and returns the first with a non-empty visible rectangle on
     * screen whose isShown() is true. Returns null when the list is empty or no view qualifies.
     * The list lock is held during the scan.
     */
    private FloatPendantView isEnabled() {
        synchronized (pendantViews) {
            if (pendantViews.isEmpty()) {
                return null;
            }
            for (int i = pendantViews.size() - 1; i >= 0; i--) {
                FloatPendantView floatPendantView = pendantViews.get(i);
                if (floatPendantView.getGlobalVisibleRect(new Rect()) && floatPendantView.isShown()) {
                    return floatPendantView;
                }
            }
        }
        return null;
    }

    FloatPendantManager(PendantController provider) {
        this.awardProvider = provider;
    }

    /**
     * Every listed view gets the same value, applied on the main thread.
     */
    @Override
    public void setProgress(final float progress) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (pendantViews) {
                    for (FloatPendantView pantView : pendantViews) {
                        if (pantView != null) {
                            pantView.setProgress(progress);
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs inline when already on the main thread, so main-thread callers see the effect before
     * returning; other threads have it posted and applied later.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void playOpenAnimation(final String rewardText, final Animator.AnimatorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pantView = isEnabled();
                if (pantView != null) {
                    pantView.playOpenAnimation(rewardText, listener);
                }
            }
        });
    }

    /**
     * Read on the caller's thread without switching; false when no view is visible.
     */
    @Override
    public boolean isPlayingOpenAnimation() {
        FloatPendantView pendantView = isEnabled();
        return pendantView != null && pendantView.isPlayingOpenAnimation();
    }

    @Override
    public void playOpenAnimation(final String reward, final float progress, final Animator.AnimatorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.playOpenAnimation(reward, progress, listener);
                }
            }
        });
    }

    @Override
    public void showRepeatPlayTips() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showRepeatPlayTips();
                }
            }
        });
    }

    @Override
    public void showCompleteView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showCompleteView();
                }
            }
        });
    }

    @Override
    public void setVisibility(final int visibility) {
        // Stored before dispatch so views created later pick it up in createPendantView.
        this.visibility = visibility;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (pendantViews) {
                    for (FloatPendantView pantView : pendantViews) {
                        if (pantView != null) {
                            pantView.setVisibility(visibility);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        this.clickListener = listener;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized (pendantViews) {
                    for (FloatPendantView pantView : pendantViews) {
                        if (pantView != null) {
                            pantView.setOnClickListener(listener);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each view's focus listener, set in createPendantView, reads this field at call time, so a
     * new value applies to views created earlier too.
     */
    @Override
    public void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener) {
        this.focusListener = listener;
    }

    /**
     * Null when no view is visible.
     */
    @Override
    public String getPage() {
        FloatPendantView pendantView = isEnabled();
        if (pendantView != null) {
            return pendantView.getPage();
        }
        return null;
    }

    @Override
    public void showTreasureTips(final String tips, final boolean isHtml) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showTreasureTips(tips, isHtml);
                }
            }
        });
    }

    @Override
    public void playOpenTreasureBoxAnimation(final String reward, final Animator.AnimatorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.playOpenTreasureBoxAnimation(reward, listener);
                }
            }
        });
    }

    @Override
    public void playLoadingTreasureBoxAnimation(final Animator.AnimatorListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.playLoadingTreasureBoxAnimation(listener);
                }
            }
        });
    }

    @Override
    public void hideTreasureTips() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.hideTreasureTips();
                }
            }
        });
    }

    @Override
    public boolean isPlayingOpenEggAnimation() {
        FloatPendantView pendantView = isEnabled();
        return pendantView != null && pendantView.isPlayingOpenEggAnimation();
    }

    /**
     * The ad methods do no main-thread switch, so they act on the view from the caller's thread.
     */
    @Override
    public void setAdProgress(final float progress) {
        FloatPendantView pendantView = isEnabled();
        if (pendantView != null) {
            pendantView.setAdProgress(progress);
        }
    }

    @Override
    public void setAdBottomText(final String bottomText) {
        FloatPendantView pendantView = isEnabled();
        if (pendantView != null) {
            pendantView.setAdBottomText(bottomText);
        }
    }

    @Override
    public void showAdOpenAnimation() {
        FloatPendantView pendantView = isEnabled();
        if (pendantView != null) {
            pendantView.showAdOpenAnimation();
        }
    }

    /**
     * Null or empty tips are ignored. Otherwise the view's showTips is called directly on the
     * caller's thread, not through this class's showTips.
     */
    @Override
    public void showAdTips(final String advTips, long jumpDelayTime) {
        if (TextUtils.isEmpty(advTips)) {
            return;
        }
        FloatPendantView pendantView = isEnabled();
        if (pendantView != null) {
            pendantView.showTips(advTips, jumpDelayTime);
        }
    }

    @Override
    public void showTips(final String tips, final long jumpDelayTime) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showTips(tips, jumpDelayTime);
                }
            }
        });
    }

    @Override
    public void hideTips() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.hideTips();
                }
            }
        });
    }

    @Override
    public void showBottomText(final String text) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showBottomText(text);
                }
            }
        });
    }

    @Override
    public void hideBottomText() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.hideBottomText();
                }
            }
        });
    }

    @Override
    public void hideLoadingTreasureBoxAnimation() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.hideLoadingTreasureBoxAnimation();
                }
            }
        });
    }

    @Override
    public void showNotActivatedView() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = isEnabled();
                if (pendantView != null) {
                    pendantView.showNotActivatedView();
                }
            }
        });
    }

    /**
     * True only when the top visible view's tag is a Map whose is_from_luckycat entry is the
     * string "1"; false when no view is visible or the tag is not a Map.
     */
    public boolean isFromLuckycat() {
        View view = isEnabled();
        boolean isFromLuckycat = false;
        if (view != null) {
            if (view.getTag() instanceof Map) {
                String isLuckycat = (String) ((Map) view.getTag()).get("is_from_luckycat");
                if (!TextUtils.isEmpty(isLuckycat) && "1".contentEquals(isLuckycat)) {
                    isFromLuckycat = true;
                }
            }
        }
        return isFromLuckycat;
    }

    /**
     * Returns the task_key entry from the top visible view's tag Map. Returns null when no view is
     * visible, the tag is not a Map, or the key is absent.
     */
    public String getTaskKey() {
        View view = isEnabled();
        if (view != null) {
            if (view.getTag() instanceof Map) {
                return (String) ((Map) view.getTag()).get("task_key");
            }
        }
        return null;
    }

    /**
     * Context of the top visible view, or null if none is visible.
     */
    public Context getContext() {
        View view = isEnabled();
        return view != null ? view.getContext() : null;
    }
}
