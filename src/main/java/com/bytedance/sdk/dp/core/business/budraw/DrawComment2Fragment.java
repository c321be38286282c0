/*
 * Shows a feed item's comment web page in a panel that animates in and can be closed by button, by
 * tapping outside it, by dragging or by swiping back. When the network is down or the main page
 * fails, an error view with retry takes its place. Callers chain the setters, then call go() to
 * attach the fragment; initView wires views and gestures, and processLogic starts the load. Every
 * close path ends in closeMe, which removes the fragment tagged F_TAG and tells the listener. The
 * button and outside-tap paths first run the exit animation, guarded by mIsOut.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.swipe.DPSwipeBackLayout;
import com.bytedance.sdk.dp.core.business.web.DPWebSettings;
import com.bytedance.sdk.dp.core.business.web.DPWebView;
import com.bytedance.sdk.dp.core.business.web.WebViewTweaker;
import com.bytedance.sdk.dp.core.business.web.news.INewsClientListener;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebChromeClient;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebClient;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.alralin.nounsdk.noun_lite.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class DrawComment2Fragment extends FragProxy {
    /**
     * The same tag adds the fragment in go() and finds it for removal in closeMe(), so both must
     * stay in step or the panel is never removed.
     */
    public static final String F_TAG = "dp_draw_comment2_tag";
    private static final String TAG = "DrawComment2Fragment";
    private DrawCommentFragment.OnCommentFragmentListener mListener;
    private Feed mFeed;
    private String mCategory;
    private boolean mIsDraw = false;
    private String mThirdScene;
    private String mUrl;
    private int mCount;
    private boolean mIsSwipeBack = false;

    private DPDrawDragView mDragView;
    private DPSwipeBackLayout mSwipeBackLayout;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private DPWebView mWebView;
    private DPErrorView mErrorView;
    private View mViewLine;

    /**
     * Set once the exit animation starts and never reset here, so any later tap on the close icon
     * or outside area is ignored.
     */
    private AtomicBoolean mIsOut = new AtomicBoolean(false);

    /**
     * Shared by the close icon and the outside area, and fired by close(), so all three go through
     * the exit animation.
     */
    private View.OnClickListener mOnClickClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsOut.get()) {
                return;
            }
            mIsOut.set(true);
            outAnim();
        }
    };

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_draw_comment2;
    }

    @Override
    protected void initData(Bundle extras) {
    }

    @Override
    protected void initView(View content) {
        // Runs before the views are looked up, and only animates if the base class has already set
        // mContentView.
        inAnim();
        mDragView = (DPDrawDragView) findById(R.id.ttdp_draw_comment_container);
        mSwipeBackLayout = (DPSwipeBackLayout) findById(R.id.ttdp_draw_comment_swipeback);
        mWebView = findById(R.id.ttdp_draw_comment_web);
        mErrorView = findById(R.id.ttdp_draw_comment_error_view);
        mTvTitle = findById(R.id.ttdp_draw_comment_title);
        mIvClose = findById(R.id.ttdp_draw_comment_close);
        mViewLine = findById(R.id.ttdp_draw_comment_line);

        // The count is passed as a string into the formatted title resource, e.g. 12 becomes "12"
        // in its placeholder.
        String title = getResources().getString(R.string.ttdp_str_comment_count2, String.valueOf(mCount));
        mTvTitle.setText(title);
        // Uses the flag set before view creation; setSwipeBack also applies it later while the
        // layout exists.
        mSwipeBackLayout.setEnableGesture(mIsSwipeBack);
        mSwipeBackLayout.setContentView(mDragView);
        mSwipeBackLayout.setEnableShadow(false);
        mSwipeBackLayout.addSwipeListener(new DPSwipeBackLayout.SwipeListenerEx() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
            }

            @Override
            public void onScrollOverThreshold() {
            }

            // A completed swipe-back removes the fragment at once, without the exit animation or
            // the mIsOut guard.
            @Override
            public void onContentViewSwipedBack() {
                closeMe();
            }
        });
        // Releasing a drag also closes directly, skipping the exit animation.
        mDragView.setListener(new DPDrawDragView.onDragListener() {
            @Override
            public void onRelease() {
                closeMe();
            }
        });
        mIvClose.setOnClickListener(mOnClickClose);

        // Draw mode hides the divider and uses a 13sp title in a 43dp header; otherwise the
        // divider shows, with a 17sp title and a 54dp header.
        if (mIsDraw) {
            mViewLine.setVisibility(View.GONE);
            mTvTitle.setTextSize(13);
            // The title's parent must be a FrameLayout, or this cast throws.
            FrameLayout rl = (FrameLayout) mTvTitle.getParent();
            ViewGroup.LayoutParams rlp = rl.getLayoutParams();
            rlp.height = UIUtil.dp2px(43);
            rl.setLayoutParams(rlp);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
            mTvTitle.setTextSize(17);
            FrameLayout rl = (FrameLayout) mTvTitle.getParent();
            ViewGroup.LayoutParams rlp = rl.getLayoutParams();
            rlp.height = UIUtil.dp2px(54);
            rl.setLayoutParams(rlp);
        }

        // This view fills the space outside the panel, so tapping it closes the panel like the
        // close icon.
        View out = findById(R.id.ttdp_draw_comment_out);
        out.setOnClickListener(mOnClickClose);
        // In draw mode the outside area gets weight 230 (23 * 10) and takes a share of the
        // LinearLayout's free space; otherwise its weight is 0. If the cast fails, the error is
        // swallowed and the XML weight stays.
        try {
            LinearLayout.LayoutParams outlp = (LinearLayout.LayoutParams) out.getLayoutParams();
            if (mIsDraw) {
                outlp.weight = 23 * 10;
            } else {
                outlp.weight = 0;
            }
            out.setLayoutParams(outlp);
        } catch (Throwable e) {

        }

        mErrorView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        mErrorView.setTipText(getResources().getString(R.string.ttdp_str_draw_comment_error));
        mErrorView.setTipColor(getResources().getColor(R.color.ttdp_webview_error_text_color));
        mErrorView.setBtnTvColor(getResources().getColor(R.color.ttdp_draw_comment_error_btn_color));
        mErrorView.setBtnBackground(R.drawable.ttdp_shape_draw_error_btn_white_bg);
        // Retry reloads mUrl only while the network is active; otherwise it shows a no-network
        // toast and leaves the error view up.
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(getContext())) {
                    mWebView.loadUrl(mUrl);
                } else {
                    ToastUtil.show(getContext(),
                            getResources().getString(R.string.ttdp_report_no_network_tip));
                }
            }
        });
        initWebView();
    }

    /**
     * Applies feed, category, URL and count, then calls getFragment() for the v4 variant or
     * getFragment2() for the platform variant and ignores the result. Listener, draw mode and
     * swipe-back must still be set by the caller before the view is created.
     */
    public static DrawComment2Fragment build(boolean isV4, Feed data, String category, String url, int count) {
        DrawComment2Fragment fragment = new DrawComment2Fragment();
        fragment.setFeed(data).setCategory(category).setUrl(url).setCount(count);
        if (isV4) {
            fragment.getFragment();
        } else {
            fragment.getFragment2();
        }
        return fragment;
    }

    /**
     * The v4 manager wins when both are non-null. Replace puts this fragment in resId under F_TAG.
     * commitAllowingStateLoss avoids an exception after state is saved, but the transaction may be
     * lost if state is restored.
     */
    public void go(FragmentManager fm, android.app.FragmentManager fm2, int resId) {
        if (fm != null) {
            fm.beginTransaction().replace(resId, getFragment(), F_TAG).commitAllowingStateLoss();
        } else if (fm2 != null) {
            fm2.beginTransaction().replace(resId, getFragment2(), F_TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Before initView, mIvClose is null and this does nothing.
     */
    public void close() {
        if (mIvClose != null) {
            mIvClose.performClick();
        }
    }

    public DrawComment2Fragment setListener(DrawCommentFragment.OnCommentFragmentListener listener) {
        this.mListener = listener;
        return this;
    }

    public DrawComment2Fragment setFeed(Feed feed) {
        this.mFeed = feed;
        return this;
    }

    public DrawComment2Fragment setCategory(String category) {
        this.mCategory = category;
        return this;
    }

    /**
     * Only turns draw mode on, and takes effect only if called before initView reads it.
     */
    public DrawComment2Fragment setDraw() {
        this.mIsDraw = true;
        return this;
    }

    public DrawComment2Fragment setThirdScene(String thirdScene) {
        this.mThirdScene = thirdScene;
        return this;
    }

    public DrawComment2Fragment setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public DrawComment2Fragment setCount(int count) {
        this.mCount = count;
        return this;
    }

    public DrawComment2Fragment setSwipeBack(boolean isSwipeBack) {
        this.mIsSwipeBack = isSwipeBack;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(isSwipeBack);
        }
        return this;
    }

    /**
     * setFillAfter keeps the panel at the animation's final position instead of snapping back.
     */
    private void inAnim() {
        if (mContentView != null) {
            mContentView.clearAnimation();
            Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_in);
            in.setFillAfter(true);
            mContentView.startAnimation(in);
        }
    }

    /**
     * closeMe runs only in onAnimationEnd, so the panel finishes sliding out before the fragment
     * is removed.
     */
    private void outAnim() {
        mContentView.clearAnimation();
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_out);
        out.setFillAfter(true);

        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeMe();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(out);
    }

    /**
     * Looks in both the host's manager and its child manager, since the fragment could have been
     * added through either. closeMe takes the v4 branch when mFragment is non-null and the
     * platform branch otherwise. The platform child manager exists only from API 17, hence the
     * version check.
     */
    private void closeMe() {
        if (mFragment != null) {
            if (mFragment.getFragmentManager() != null) {
                Fragment objF = mFragment.getFragmentManager().findFragmentByTag(F_TAG);
                if (objF != null) {
                    mFragment.getFragmentManager().beginTransaction().remove(objF).commitAllowingStateLoss();
                }
            }
            if (mFragment.getChildFragmentManager() != null) {
                Fragment objF = mFragment.getChildFragmentManager().findFragmentByTag(F_TAG);
                if (objF != null) {
                    mFragment.getChildFragmentManager().beginTransaction().remove(objF).commitAllowingStateLoss();
                }
            }
        } else if (mFragmentApp != null) {
            if (mFragmentApp.getFragmentManager() != null) {
                android.app.Fragment objF = mFragmentApp.getFragmentManager().findFragmentByTag(F_TAG);
                if (objF != null) {
                    mFragmentApp.getFragmentManager().beginTransaction().remove(objF).commitAllowingStateLoss();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mFragmentApp.getChildFragmentManager() != null) {
                android.app.Fragment objF = mFragmentApp.getChildFragmentManager().findFragmentByTag(F_TAG);
                if (objF != null) {
                    mFragmentApp.getChildFragmentManager().beginTransaction().remove(objF).commitAllowingStateLoss();
                }
            }
        }

        // Called even if no tagged fragment was found, so the listener may see onClose more than
        // once, e.g. after a swipe-back and a drag release.
        if (mListener != null) {
            mListener.onClose(this);
        }
    }

    /**
     * Turns off hardware acceleration and zoom. Both clients share one listener, so page-start and
     * error events reach the same handlers.
     */
    private void initWebView() {
        DPWebSettings.with(getMyActivity())
                .enableHardwareAcceleration(false)
                .setSupportZoom(false)
                .apply(mWebView);
        mWebView.setWebViewClient(new NewsWebClient(mCommentClientListener));
        mWebView.setWebChromeClient(new NewsWebChromeClient(mCommentClientListener));
    }

    private INewsClientListener mCommentClientListener = new INewsClientListener() {
        @Override
        protected void onPageStarted(String url) {
            super.onPageStarted(url);

            // Each new load hides the error view and shows the web view again; this is how a
            // successful retry restores the page.
            mErrorView.show(false);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onError(String url, int errorCode, String description) {
            super.onError(url, errorCode, description);
            LG.d(TAG, "comment2 load error: " + errorCode + ", " + description);

            // Only an error for the main comment URL shows the error view; errors for other URLs
            // are just logged.
            if (url != null && url.equals(mUrl) && mErrorView != null) {
                mErrorView.show(true);
            }
        }
    };

    /**
     * When offline, nothing is loaded and onOpen is not sent. The listener hears onOpen only once
     * a load starts.
     */
    @Override
    protected void processLogic() {
        if (!NetworkUtils.isActive(getContext())) {
            mWebView.setVisibility(View.GONE);
            mErrorView.show(true);
        } else {
            mWebView.loadUrl(mUrl);
            if (mListener != null) {
                mListener.onOpen(this);
            }
        }
    }

    /**
     * Pauses and clears the web view while the reference is still valid, then drops the view
     * references before calling the base class.
     */
    @Override
    public void onDestroyView() {
        WebViewTweaker.tweakPauseIfFinishing(getContext(), mWebView);
        WebViewTweaker.clearWebviewOnDestroy(mWebView);
        mWebView = null;
        mTvTitle = null;
        mIvClose = null;
        mContentView = null;
        super.onDestroyView();
    }

}
