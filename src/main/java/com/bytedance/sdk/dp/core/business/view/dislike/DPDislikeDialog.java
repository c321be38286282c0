/*
 * Dislike popup drawn in a full-screen, dimmed window, with its content box placed by hand at
 * coordinates given to showAt and a top or bottom arrow pointing back at the anchor view. The
 * content is a page flipper that gets its views from createPage. Switching pages through
 * beforeToPage and afterToPage animates the box height while DPDislikeDialogManager measures its
 * position again into the shared State. Showing plays a clip reveal, and show and dismiss keep
 * DPDialogShowHelper up to date.
 */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

public class DPDislikeDialog extends DPDialog implements IDPDislikeDialog, IDPPageFlipper.OnPageChangeListener {
    private boolean isNight = false;
    private boolean mIsDismissing = false;

    private DPNewDPDislikeRelativeLayout contentView;
    DPDislikeDialogLinear wrapView;
    private DPPageFlipper mainLayout;
    private ImageView topArrow;
    private ImageView bottomArrow;

    /**
     * Layout result shared with DPDislikeDialogManager; animToPage reads its top, fit and yOffset
     * fields before and after measureDialogPosition to decide how the box moves.
     */
    DPDislikeDialogManager.State state;

    private NewDislikeDialogClient mNewDislikeDialogClient;

    IDPPageFlipper pageFlipper;
    View anchor;
    boolean fromFeed;
    private boolean mDisposed;

    public static abstract class NewDislikeDialogClient {
        public abstract ReturnValue onDialogChangePosition();

        public abstract void onDislikeClick();

        public static class ReturnValue {
            public int listLocalX;
            public int listLocalY;
            public int listHeight;
            public int upBound;
            public int bottomBound;
        }
    }

    public static class NewDislikeParam {
        public NewDislikeDialogClient client;

        public NewDislikeParam(NewDislikeDialogClient c) {
            client = c;
        }
    }

    /**
     * Wraps the client so the index page gets it through one parameter object.
     */
    private NewDislikeParam newDislikeParam;
    private Resources res;
    /**
     * Chooses the reveal direction in tryShowAnim; set through setBottom.
     */
    private boolean bottom;

    WindowManager.LayoutParams lp;

    /**
     * Views are inflated from the InnerManager context, not the Activity. The window fills the
     * screen so contentView can be moved anywhere over it with setX and setY.
     */
    public DPDislikeDialog(Activity context, NewDislikeDialogClient dviewEventClient, View anchor) {
        super(context, R.style.ttdp_dislike_dialog_style);
        // Translucent status exists only from Lollipop on; older versions keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mNewDislikeDialogClient = dviewEventClient;
        this.anchor = anchor;
        newDislikeParam = new NewDislikeParam(dviewEventClient);
        res = InnerManager.getContext().getResources();
        LayoutInflater inflater = (LayoutInflater) InnerManager.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wrapView = (DPDislikeDialogLinear) inflater.inflate(R.layout.ttdp_dislike_dialog_layout, null);
        contentView = (DPNewDPDislikeRelativeLayout) wrapView.findViewById(R.id.ttdp_dislike_content_view);
        // initViews needs contentView already found, since it looks up the arrows and page flipper
        // inside it and builds the pages.
        initViews();
        wrapView.setListenerView(contentView);
        // Cancel requests from the wrapper go through cancel, which runs the full dismiss cleanup.
        wrapView.setListener(new DPDislikeDialogLinear.OnCancelListener() {
            @Override
            public void onCancle() {
                DPDislikeDialog.this.cancel();
            }
        });

        state = new DPDislikeDialogManager.State();
        setContentView(wrapView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        lp = window.getAttributes();
        // TOP|RIGHT gravity with zero x and y pins the full-screen window in place.
        // windowAnimations 0 removes the system transition, so only the clip animation shows, and
        // dimAmount 0.3 darkens what lies behind.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        lp.windowAnimations = 0;
        lp.dimAmount = 0.3f;
        window.setAttributes(lp);

        contentView.setCallback(new DPDislikeRelativeLayout.DislikeCallback() {
            @Override
            public void call() {
                DPDislikeDialog.this.dismissWithAnim();
            }
        });
    }

    /**
     * Notifies the listener with this dialog on every focus change, whether focus is gained or
     * lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (windowFocusChangeListener != null) {
            windowFocusChangeListener.onFocusChange(this);
        }
        tryRefreshTheme(isNight);
    }

    private WindowFocusChangeListener windowFocusChangeListener;

    @Override
    public void setCallback(WindowFocusChangeListener callback) {
        windowFocusChangeListener = callback;
    }

    /**
     * true shows the top arrow and hides the bottom one, false the reverse; requestLayout lets
     * contentView reflow around the arrow that changed.
     */
    @Override
    public void toggle(boolean top) {
        UIUtil.setViewVisibility(topArrow, top ? View.VISIBLE : View.GONE);
        UIUtil.setViewVisibility(bottomArrow, top ? View.GONE : View.VISIBLE);
        contentView.requestLayout();
    }

    public int getTopArrowHeight() {
        return topArrow.getHeight();
    }

    public int getBottomHeight() {
        return bottomArrow.getHeight();
    }

    public NewDislikeDialogClient getNewDislikeDialogClient() {
        return mNewDislikeDialogClient;
    }

    public int getRightMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        return params.rightMargin;
    }

    public int getLeftMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        return params.leftMargin;
    }

    private void initViews() {
        if (contentView == null) {
            return;
        }
        topArrow = (ImageView) contentView.findViewById(R.id.ttdp_dislike_top_arrow);
        mainLayout = (DPPageFlipper) contentView.findViewById(R.id.ttdp_dislike_main_layout);
        bottomArrow = (ImageView) contentView.findViewById(R.id.ttdp_dislike_bottom_arrow);
        contentView.updateJudgeLocationView(mainLayout);
        initPages();
    }

    /**
     * The arrow's right margin is xOffset minus half the arrow width minus the content's right
     * margin. For example, xOffset 200, a 20 px arrow and a 30 px margin give 200 - 10 - 30 = 160.
     */
    @Override
    public void setIndicatorRightMarginForUp(int xOffset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topArrow.getLayoutParams();
        // Before the first layout, getWidth is 0, so the arrow is measured with unspecified specs
        // to get its natural width.
        if (topArrow.getWidth() == 0) {
            topArrow.measure(0, 0);
            params.rightMargin = xOffset - topArrow.getMeasuredWidth() / 2 - getRightMargin();
        } else {
            params.rightMargin = xOffset - topArrow.getWidth() / 2 - getRightMargin();
        }

        int radius = InnerManager.getContext().getResources()
                .getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);
        // Any margin below the corner radius, including a negative one, is replaced by half the
        // radius: with radius 16, a computed 5 becomes 8.
        if (params.rightMargin < radius) {
            params.rightMargin = radius / 2;
        }

        topArrow.setLayoutParams(params);
    }

    /**
     * Same computation as setIndicatorRightMarginForUp, applied to the bottom arrow.
     */
    @Override
    public void setIndicatorRightMarginForDown(int xOffset) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomArrow.getLayoutParams();
        if (bottomArrow.getWidth() == 0) {
            bottomArrow.measure(0, 0);
            params.rightMargin = xOffset - bottomArrow.getMeasuredWidth() / 2 - getRightMargin();
        } else {
            params.rightMargin = xOffset - bottomArrow.getWidth() / 2 - getRightMargin();
        }

        int radius = InnerManager.getContext().getResources()
                .getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_radius);
        if (params.rightMargin < radius) {
            params.rightMargin = radius / 2;
        }

        bottomArrow.setLayoutParams(params);
    }

    /**
     * Measured height of the content box; it is 0 until contentView has been measured.
     */
    @Override
    public int getHeight() {
        return contentView.getMeasuredHeight();
    }

    /**
     * x and y are shifted by the left and top margins of both wrapView and contentView; for
     * example, x 40 with left margins 0 and 12 puts the box at 52.
     */
    @Override
    public void showAt(int x, int y) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentView.setX(x + marginLayoutParams.leftMargin + marginParams.leftMargin);
        contentView.setY(y + marginLayoutParams.topMargin + marginParams.topMargin);
        // show runs before the animation. If contentView has no measured size yet, tryShowAnim
        // returns false and the box appears without the reveal.
        show();
        tryShowAnim(true, null);
    }

    void moveTo(float x, float y) {
        contentView.setX(x);
        contentView.setY(y);
    }

    /**
     * Same placement as showAt(x, y), but shows without the reveal animation.
     */
    public void showAt(int x, int y, int alpha) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentView.setX(x + marginLayoutParams.leftMargin + marginParams.leftMargin);
        contentView.setY(y + marginLayoutParams.topMargin + marginParams.topMargin);
        show();
    }

    /**
     * super.dismiss is tried only while the Activity is not finishing and, from API 17 where
     * isDestroyed exists, not destroyed. Removal from DPDialogShowHelper and clearing mContext
     * happen on every path. Once mContext is null the instanceof test fails, so later calls go
     * straight to dismissWithExceptionHandling.
     */
    @Override
    public void dismiss() {
        if (mContext instanceof Activity) {
            if (!mContext.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!mContext.isDestroyed()) {
                        dismissWithExceptionHandling();
                    }
                } else {
                    dismissWithExceptionHandling();
                }
            }
        } else {
            dismissWithExceptionHandling();
        }
        DPDialogShowHelper.getInst().removeDialog(this);
        mContext = null;
    }

    private void dismissWithExceptionHandling() {
        // Exceptions from the underlying dismiss are swallowed, so the cleanup after it still
        // runs.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    @Override
    public void show() {
        // Registering here pairs with removeDialog in dismiss, so isDlgShow counts this dialog
        // while it is up.
        super.show();
        DPDialogShowHelper.getInst().addDialog(this);
    }

    @Override
    public boolean canShowAnim() {
        // Both measured sizes must be positive; before the first measure pass no animation is
        // built.
        return contentView.getMeasuredWidth() > 0 && contentView.getMeasuredHeight() > 0;
    }

    /**
     * Returns false when contentView is not measured, true otherwise. Hiding only enables clipping
     * and returns. Showing animates the drawing clip over 300 ms on a cubic path curve.
     */
    private boolean tryShowAnim(boolean isShow, Animation.AnimationListener listener) {
        if (!canShowAnim()) {
            return false;
        }

        contentView.setClipAnimationEnable(true);
        int height = contentView.getMeasuredHeight();
        if (!isShow) {
            return true;
        }

        // With bottom set, the clip runs from 0 up to the full height with
        // setFromBottomToTop(false); otherwise from the full height down to 0 with
        // setFromBottomToTop(true). A height of 240 gives 0..240 or 240..0.
        if (bottom) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height).setDuration(300);
            contentView.setFromBottomToTop(false);
            valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Each frame sets the clip, then redraws and lays out contentView again.
                    contentView.setDrawingClip(value);
                    contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            valueAnimator.start();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0).setDuration(300);
            contentView.setFromBottomToTop(true);
            valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    contentView.setDrawingClip(value);
                    contentView.invalidate();
                    contentView.requestLayout();
                }
            });
            valueAnimator.start();
        }

        return true;
    }

    public DPDislikeDialogManager.State getState() {
        return state;
    }

    /**
     * Outside touches, back press and the wrapper callback all end in dismiss.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void initDislikeDialog() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        int dialogWidth = res.getDimensionPixelSize(R.dimen.ttdp_dislike_dialog_max_width);
        int screenWidth = UIUtil.getScreenWidth(InnerManager.getContext());
        // Example: a 300 px maximum width and 16 px outside padding need a screen wider than 332.
        // On a 360 px screen the flipper is 300 wide and right-aligned; on a 320 px screen it
        // stretches between both edges.
        if (screenWidth > dialogWidth + res.getDimensionPixelSize(R.dimen.ttdp_dislike_list_item_horizontal_outside_padding) * 2) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.width = dialogWidth;
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        mainLayout.setLayoutParams(layoutParams);
    }

    private void setItems() {
        initDislikeDialog();
    }

    /**
     * Stores the value only when it changes; an equal value returns early.
     */
    public void tryRefreshTheme(boolean isNight) {
        if (this.isNight == isNight) {
            return;
        }
        this.isNight = isNight;
    }

    public void setArrowGone() {
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);
    }

    public boolean isDisposed() {
        return mDisposed;
    }

    /**
     * Records the flag and dismisses in the same call, whether it is true or false.
     */
    public void setDisposed(boolean disposed) {
        mDisposed = disposed;
        dismiss();
    }

    /**
     * Page shown now; animToPage starts its height animation from this page's height, and
     * afterToPage updates it.
     */
    int lastPage = 0;

    DPDislikeDialogPage[] dislieDialogPages;

    private void initPages() {
        pageFlipper = mainLayout;

        // Three slots, but only index 0, the index page, is filled. The flipper is then set up
        // with 1 and with this dialog as its listener, which is how createPage gets called.
        dislieDialogPages = new DPDislikeDialogPage[3];
        dislieDialogPages[0] = new DPDislikeIndexPage(mainLayout, this, newDislikeParam);

        pageFlipper.init(1, this, true);
    }

    private DPDislikeDialogPage getPage(int position) {
        // Null for any index outside the array and for slots never assigned.
        if (dislieDialogPages != null && dislieDialogPages.length > 0 && position < dislieDialogPages.length && position >= 0) {
            return dislieDialogPages[position];
        }
        return null;
    }

    @Override
    public void onPageCreated(int page, int subPage, int id) {

    }

    @Override
    public View createPage(int position) {
        DPDislikeDialogPage page = getPage(position);
        // A null page gives the flipper a null view.
        return page != null ? page.createView() : null;
    }

    private void animToPage(int newPage) {
        // Captured before measureDialogPosition so they can be compared with state after it.
        final boolean preTop = state.top;
        final float currentX = contentView.getX();
        final float currentY = contentView.getY();
        final int preHeight = pageFlipper.getPageHeight(lastPage);
        final int nextHeight = pageFlipper.getPageHeight(newPage);
        boolean preFit = state.fit;
        final int preOffset = state.yOffset;
        // The expected height is the current height plus the change between pages, e.g. 250 + (300
        // - 200) = 350.
        DPDislikeDialogManager.getInstance()
                .measureDialogPosition(InnerManager.getContext(), this, anchor,
                        fromFeed, getHeight() + (nextHeight - preHeight));
        final int offsetDelta;
        // The box shifts only when it fitted before and does not after. The arrows are then hidden
        // and the shift is the change in yOffset, e.g. 120 - 80 = 40.
        if (preFit && !state.fit) {
            setArrowGone();
            offsetDelta = state.yOffset - preOffset;
        } else {
            offsetDelta = 0;
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(preHeight, nextHeight).setDuration(300);
        valueAnimator.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
                layoutParams.height = value;
                mainLayout.setLayoutParams(layoutParams);
                // Equal heights would divide by zero below, so only the height is set.
                if (nextHeight == preHeight) {
                    return;
                }
                // progress is how far the height has moved; going from 200 to 300, a value of 250
                // gives 0.5.
                float progress = (float) (Math.abs(value - preHeight) * 1.0 / Math.abs(nextHeight - preHeight));
                // When state.top was true and there is no shift, the box rises by the growth (y -
                // 50 at value 250), so its bottom edge stays put. With a shift it moves
                // offsetDelta times progress, 20 px halfway through a 40 px shift. When state.top
                // was false and there is no shift, it stays where it is.
                if (preTop) {
                    if (offsetDelta != 0) {
                        moveTo(currentX, currentY + offsetDelta * progress);
                    } else {
                        moveTo(currentX, currentY - (value - preHeight));
                    }
                } else {
                    if (offsetDelta != 0) {
                        moveTo(currentX, currentY + offsetDelta * progress);
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Indexes with no page in the array get no afterPage call and no height animation. Clipping is
     * switched off before the height animation; tryShowAnim is what switches it on.
     */
    @Override
    public void beforeToPage(int newPage) {
        DPDislikeDialogPage page = getPage(newPage);
        if (page != null) {
            page.afterPage();
            contentView.setClipAnimationEnable(false);
            animToPage(newPage);
        }
    }

    /**
     * Recorded after the switch so the next animToPage starts from this page's height.
     */
    @Override
    public void afterToPage(int newPage) {
        lastPage = newPage;
    }

    public void dismissWithAnim() {

    }
}
