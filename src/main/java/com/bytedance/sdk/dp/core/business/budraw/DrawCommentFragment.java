/*
 * Shows a slide-in comment panel for one feed item whose list is a web page in a WebView, wrapped
 * in native chrome: a count title, a close button, drag and swipe-back dismissal and an optional
 * write-comment bar. Callers create it with build and configure it through chained setters before
 * the FragProxy hooks initData, initView and processLogic run. Native code and the page talk
 * through DPBridge: the page invokes named functions handled by mBridgeListener, and native code
 * pushes new comments and callback replies back. mCount is the shared comment count, changed only
 * by successful add and delete calls and then mirrored to the title, mCountListener and a DPBus
 * event. Closing plays the out animation, then closeMe removes the fragment tagged F_TAG and
 * notifies mListener.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.req.CommentApi;
import com.bytedance.sdk.dp.core.api.rsp.AddCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.DeleteCommentRsp;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.budraw.comment.ConfirmDeleteCallback;
import com.bytedance.sdk.dp.core.business.budraw.comment.DPCommentInputDialog;
import com.bytedance.sdk.dp.core.business.budraw.comment.DeleteCommentConfirmDialog;
import com.bytedance.sdk.dp.core.business.budraw.comment.SoftKeyboardStateHelper;
import com.bytedance.sdk.dp.core.business.view.DPDrawDragView;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.swipe.DPSwipeBackLayout;
import com.bytedance.sdk.dp.core.business.web.DPWebSettings;
import com.bytedance.sdk.dp.core.business.web.DPWebView;
import com.bytedance.sdk.dp.core.business.web.WebViewTweaker;
import com.bytedance.sdk.dp.core.business.web.WebWhiteChecker;
import com.bytedance.sdk.dp.core.business.web.bridge.DPBridge;
import com.bytedance.sdk.dp.core.business.web.bridge.IBridgeListener;
import com.bytedance.sdk.dp.core.business.web.bridge.Java2jsMsg;
import com.bytedance.sdk.dp.core.business.web.bridge.Js2JavaMsg;
import com.bytedance.sdk.dp.core.business.web.news.INewsClientListener;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebChromeClient;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebClient;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.CheckWhiteUtils;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BECommentUpdate;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.alralin.nounsdk.noun_lite.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawCommentFragment extends FragProxy {
    /**
     * Log tag, used when the comment page fails to load.
     */
    private static final String TAG = "DrawCommentFragment";
    /**
     * closeMe looks up and removes whatever fragment carries this tag in both the parent and child
     * managers, so the fragment has to be added under this tag for closing to take effect.
     */
    public static final String F_TAG = "dp_draw_comment_tag";

    /**
     * Bundle keys written by build and read back in initData; the three must stay in sync between
     * the two methods.
     */
    private static final String KEY_COUNT = "key_count";
    private static final String KEY_URL = "key_url";
    private static final String KEY_GROUP_ID = "key_group_id";

    /**
     * Comment count shown in the title; it is incremented on each successful add and decremented
     * on each successful delete, with no lower bound.
     */
    private int mCount;
    private String mUrl;

    private String mCategory;
    private Feed mFeed;
    private int mFrom;
    private String mThirdScene;

    /**
     * Position of the video card, passed along with mFeed and mFrom to every DrawLog call.
     */
    private int mVideoCardPos;
    /**
     * Defaults to an empty string so DrawLog.setParams gets a non-null value when setFeatureValues
     * is never called.
     */
    private String mFeatureValues = "";

    /**
     * Group id from the arguments; a value of 0 makes addComment do nothing.
     */
    private long mGroupId;

    private OnCommentFragmentListener mListener;
    private OnCommentCountChangeListener mCountListener;

    /**
     * Non-null only while a reply-detail page opened from this panel is showing; close() hands the
     * back action to it instead of closing this panel.
     */
    private DrawComment2Fragment mComment2Fragment;

    private DPBridge mDPBridge;

    private DPDrawDragView mDragView;
    private DPSwipeBackLayout mSwipeBackLayout;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private DPWebView mWebView;
    private DPDmtLoadingLayout mLoadingLayout;
    private DPErrorView mErrorView;

    private FrameLayout mCommentLayout;

    private DPCommentInputDialog mDialog;

    private DrawLog mDrawLog = new DrawLog();

    /**
     * Latch so the comment-scroll event is logged once per fragment instance, on the first scroll
     * callback only.
     */
    private boolean mIsScrolled = false;

    /**
     * Kept so initView can apply the choice when setSwipeBack is called before the swipe layout
     * exists.
     */
    private boolean mIsSwipeBack = false;

    /**
     * Set in initData; closeMe reports the elapsed time since then as the load time of the
     * white-screen check.
     */
    private long mStartTime;

    private DPWidgetDrawParams mWidgetParams;

    private Map<String, Object> mCommonParams;

    /**
     * Set by the first close click and never reset, so repeated taps start the out animation only
     * once.
     */
    private AtomicBoolean mIsOut = new AtomicBoolean(false);

    public DrawCommentFragment(Map<String, Object> commonParams) {
        mCommonParams = commonParams;
    }

    /**
     * When url is empty, the H5 address comes from ApiManager.getCommentH5(thirdScene, groupId);
     * either way the result is passed through ApiUrl.commentUrl. The count, final url and group id
     * travel in the arguments bundle rather than in fields, and setArguments is called after
     * getFragment or getFragment2 has been chosen by the v4 flag.
     */
    public static DrawCommentFragment build(boolean v4, int count, String url,
                                            long groupId, String thirdScene, Map<String, Object> params) {
        url = ApiUrl.commentUrl(TextUtils.isEmpty(url) ? ApiManager.getCommentH5(thirdScene, groupId) : url);
        DrawCommentFragment fragment = new DrawCommentFragment(params);
        if (v4) {
            // v4 支持
            fragment.getFragment();
        } else {
            fragment.getFragment2();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COUNT, count);
        bundle.putString(KEY_URL, url);
        bundle.putLong(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DrawCommentFragment setCategory(String category) {
        mCategory = category;
        return this;
    }

    public DrawCommentFragment setFeed(Feed feed) {
        mFeed = feed;
        return this;
    }

    public DrawCommentFragment setFrom(int from) {
        mFrom = from;
        return this;
    }

    public DrawCommentFragment setThirdScene(String thirdScene) {
        mThirdScene = thirdScene;
        return this;
    }

    public DrawCommentFragment setListener(OnCommentFragmentListener listener) {
        mListener = listener;
        return this;
    }

    public DrawCommentFragment setCountListener(OnCommentCountChangeListener listener) {
        mCountListener = listener;
        return this;
    }

    public DrawCommentFragment setVideoCardPos(int videoCardPos) {
        mVideoCardPos = videoCardPos;
        return this;
    }

    public DrawCommentFragment setFeatureValues(String featureValues) {
        mFeatureValues = featureValues;
        return this;
    }

    /**
     * Safe to call before or after initView: the flag is stored for initView, and an existing
     * layout is updated at once.
     */
    public DrawCommentFragment setSwipeBack(boolean swipeBack) {
        mIsSwipeBack = swipeBack;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnableGesture(swipeBack);
        }
        return this;
    }

    public DrawCommentFragment setParams(DPWidgetDrawParams params) {
        mWidgetParams = params;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_draw_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Captured here so the white-screen task in closeMe measures from the start of this
        // fragment's setup.
        mStartTime = SystemClock.elapsedRealtime();
        // Without arguments the fields keep their defaults: count 0, url null and group id 0.
        if (getArguments() != null) {
            mCount = getArguments().getInt(KEY_COUNT);
            mUrl = getArguments().getString(KEY_URL);
            mGroupId = getArguments().getLong(KEY_GROUP_ID);
        }
        // Reads values supplied by the setters, so setThirdScene, setCategory and setFeatureValues
        // must be called before this hook runs to reach the logs.
        mDrawLog.setParams(mThirdScene, mCategory, mCommonParams, mFeatureValues);
    }

    @Override
    protected void initView(View root) {
        // Runs before the views are looked up; inAnim skips the animation when mContentView is
        // null.
        inAnim();
        mDragView = (DPDrawDragView) findById(R.id.ttdp_draw_comment_container);
        mSwipeBackLayout = (DPSwipeBackLayout) findById(R.id.ttdp_draw_comment_swipeback);
        mWebView = (DPWebView) findById(R.id.ttdp_draw_comment_web);
        mLoadingLayout = (DPDmtLoadingLayout) findById(R.id.ttdp_loading_view);
        mErrorView = (DPErrorView) findById(R.id.ttdp_draw_comment_error_view);
        mTvTitle = (TextView) findById(R.id.ttdp_draw_comment_title);
        mIvClose = (ImageView) findById(R.id.ttdp_draw_comment_close);
        mCommentLayout = (FrameLayout) findById(R.id.fl_comment);

        // The count is formatted by ToolUtils.likeCountConvert(mCount, 2) and placed into the
        // ttdp_str_comment_count template; the same formatting is repeated after each add and
        // delete.
        String strCount = getResources().getString(R.string.ttdp_str_comment_count,
                ToolUtils.likeCountConvert(mCount, 2));
        mTvTitle.setText(strCount);

        // Applies a swipe-back choice made through setSwipeBack before the views existed.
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

            // A finished swipe-back calls closeMe directly, so it skips the out animation and the
            // mIsOut latch.
            @Override
            public void onContentViewSwipedBack() {
                closeMe();
            }
        });
        mDragView.setListener(new DPDrawDragView.onDragListener() {
            @Override
            public void onRelease() {
                // Releasing a drag also closes directly through closeMe, without the out
                // animation.
                closeMe();
            }
        });
        // The close icon and the area outside the panel share one listener, so both go through the
        // mIsOut latch and the out animation.
        mIvClose.setOnClickListener(mOnClickClose);
        findById(R.id.ttdp_draw_comment_out).setOnClickListener(mOnClickClose);

        mErrorView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        mErrorView.setTipText(getResources().getString(R.string.ttdp_str_draw_comment_error));
        mErrorView.setTipColor(getResources().getColor(R.color.ttdp_webview_error_text_color));
        mErrorView.setBtnTvColor(getResources().getColor(R.color.ttdp_draw_comment_error_btn_color));
        mErrorView.setBtnBackground(R.drawable.ttdp_shape_draw_error_btn_white_bg);
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads mUrl only when the network is active; otherwise it only shows a
                // no-network toast and the error view stays.
                if (NetworkUtils.isActive(getContext())) {
                    mWebView.loadUrl(mUrl);
                } else {
                    ToastUtil.show(getContext(),
                            getResources().getString(R.string.ttdp_report_no_network_tip));
                }
            }
        });

        initWebView();

        // The loading view stays visible until onPageFinished or a trackEvent call from the page
        // hides it.
        mLoadingLayout.setVisibility(View.VISIBLE);

        // The write-comment bar appears only when the server setting enables writing; otherwise it
        // is hidden and no input dialog is ever created.
        if (SettingData.getInstance().getEnableWriteComment()) {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The input dialog is created lazily on the first tap and reused afterwards;
                    // its send callback goes to addComment.
                    if (mDialog == null) {
                        mDialog = DPCommentInputDialog.newInstance(getMyActivity(), new DPCommentInputDialog.IInputFinishCallback() {
                            @Override
                            public void sendStr(String str) {
                                addComment(str);
                            }
                        }, getResources().getString(R.string.ttdp_comment_base_msg));
                    }
                    mDialog.show();
                    mDrawLog.commentWriteButton(mFeed, mFrom, mVideoCardPos);
                }
            });
        } else {
            mCommentLayout.setVisibility(View.GONE);
        }
        // 监听键盘展开、关闭事件
        new SoftKeyboardStateHelper(mCommentLayout).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the soft keyboard also dismisses the input dialog; this listener is
                // attached even when the comment bar is hidden.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void inAnim() {
        if (mContentView != null) {
            mContentView.clearAnimation();
            Animation animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_in);
            // fillAfter keeps the panel at the animation's end position once the slide-in ends.
            animationIn.setFillAfter(true);
            mContentView.startAnimation(animationIn);
        }
    }

    private void outAnim() {
        mContentView.clearAnimation();
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.ttdp_anim_comment_out);
        animationOut.setFillAfter(true);
        // Removal waits for onAnimationEnd so the panel finishes sliding out before closeMe
        // detaches the fragment.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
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
        mContentView.startAnimation(animationOut);
    }

    /**
     * Returns false when a reply-detail page is open and the back action was passed to it;
     * otherwise it triggers the close button and returns true, even when mIvClose is null and
     * nothing happens.
     */
    public boolean close() {
        if (mComment2Fragment != null) {
            mComment2Fragment.close();
            return false;
        }
        if (mIvClose != null) {
            mIvClose.performClick();
        }
        return true;
    }

    private void closeMe() {
        // When the white-screen check is enabled, a snapshot of the WebView plus category, feed
        // and time since initData is queued before the fragment is removed.
        if (SettingData.getInstance().isEnableWhiteScreen()) {
            WebWhiteChecker.getInstance().addTask(WebWhiteChecker.buildDrawCommentTask(mThirdScene, mCommonParams)
                    .setBitmap(CheckWhiteUtils.pick(mWebView))
                    .setCategory(mCategory).setColor(InnerManager.getContext().getResources().getColor(R.color.ttdp_white_color))
                    .setFeed(mFeed).setLoadTime(SystemClock.elapsedRealtime() - mStartTime));
        }

        // The fragment is searched in both its parent's manager and the child manager, so it is
        // removed whichever one it was added to; commitAllowingStateLoss lets removal proceed
        // after the host state has been saved.
        if (mFragment != null) {
            if (mFragment.getFragmentManager() != null) {
                Fragment frag = mFragment.getFragmentManager().findFragmentByTag(F_TAG);
                if (frag != null) {
                    mFragment.getFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
            if (mFragment.getChildFragmentManager() != null) {
                Fragment frag = mFragment.getChildFragmentManager().findFragmentByTag(F_TAG);
                if (frag != null) {
                    mFragment.getChildFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
        } else if (mFragmentApp != null) {
            if (mFragmentApp.getFragmentManager() != null) {
                android.app.Fragment frag = mFragmentApp.getFragmentManager().findFragmentByTag(F_TAG);
                if (frag != null) {
                    mFragmentApp.getFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                }
            }
            // Platform fragments only gained getChildFragmentManager in API 17, so the child
            // lookup is skipped on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mFragmentApp.getChildFragmentManager() != null) {
                    android.app.Fragment frag = mFragmentApp.getChildFragmentManager().findFragmentByTag(F_TAG);
                    if (frag != null) {
                        mFragmentApp.getChildFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                    }
                }
            }
        }
        // Notified last, after the removal transactions have been committed.
        if (mListener != null) {
            mListener.onClose(this);
        }
    }

    private void initWebView() {
        // The scroll callback fires often; mIsScrolled reduces it to one log event per panel.
        mWebView.setOnScrollListener(new DPWebView.onScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!mIsScrolled) {
                    mIsScrolled = true;
                    mDrawLog.sendCommentScroll(mFeed, mFrom, mVideoCardPos);
                }
            }
        });
        // Hardware acceleration and zoom are turned off for the comment page before the bridge and
        // clients are attached.
        DPWebSettings.with(getMyActivity()).enableHardwareAcceleration(false)
                .setSupportZoom(false).apply(mWebView);
        // The bridge is kept in mDPBridge because every Java2jsMsg sent back to the page,
        // including add and delete replies, goes through it.
        mDPBridge = DPBridge.inject(mWebView).setListener(mBridgeListener);
        // One listener object serves both the WebViewClient and the WebChromeClient, so page
        // start, finish and error all reach mCommentClientListener.
        mWebView.setWebViewClient(new NewsWebClient(mCommentClientListener));
        mWebView.setWebChromeClient(new NewsWebChromeClient(mCommentClientListener));
    }

    @Override
    protected void processLogic() {
        // When offline, the WebView is hidden, the error view shown, the loading view hidden and
        // onOpen is not called; only the retry button can start the load later.
        if (!NetworkUtils.isActive(getContext())) {
            mWebView.setVisibility(View.GONE);
            mErrorView.show(true);
            mLoadingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        mWebView.loadUrl(mUrl);
        // mListener.onOpen fires only after a load has been started.
        if (mListener != null) {
            mListener.onOpen(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The bridge is released and the WebView paused and cleared before the view references are
        // nulled and the superclass runs.
        if (mDPBridge != null) {
            mDPBridge.release();
        }
        // 停止播放
        WebViewTweaker.tweakPauseIfFinishing(getContext(), mWebView);
        WebViewTweaker.clearWebviewOnDestroy(mWebView);
        mWebView = null;
        mTvTitle = null;
        mIvClose = null;
        mContentView = null;
        super.onDestroyView();
    }

    private void addComment(String str) {
        // Posting needs a non-zero group id and non-empty text; otherwise the call is dropped
        // without feedback.
        if (mGroupId != 0 && str != null && !TextUtils.isEmpty(str)) {
            CommentApi.addComment(mGroupId, str, new IApiCallback<AddCommentRsp>() {
                @Override
                public void onApiSuccess(AddCommentRsp response) {
                    // 新增评论成功
                    Long curTime = response.getCreate_time();
                    // The page receives the new comment through its addComment handler; the id is
                    // sent under both comment_id and comment_id_str, and the avatar and user name
                    // come from UserInfoHelper keyed by the comment's create time.
                    Java2jsMsg.create().putParam("comment_id", response.getComment_id())
                            .putParam("comment_id_str", response.getComment_id())
                            .putParam("create_time", response.getCreate_time())
                            .putParam("comment_text", response.getComment_text())
                            .putParam("user_avatar", UserInfoHelper.getInstance().getAvatar(curTime))
                            .putParam("user_name", UserInfoHelper.getInstance().getUserName(curTime))
                            .sendOn("addComment", mDPBridge);
                    // For example, a count of 9 becomes 10; the title, mCountListener, the log and
                    // the BECommentUpdate event then all reflect 10.
                    mCount++;
                    if (mCountListener != null) {
                        mCountListener.onCountAdd();
                    }
                    if (mTvTitle != null) {
                        String strCount = getResources().getString(R.string.ttdp_str_comment_count,
                                ToolUtils.likeCountConvert(mCount, 2));
                        mTvTitle.setText(strCount);
                    }
                    // 新增评论埋点
                    mDrawLog.rtPostComment(mFeed, mFrom, mVideoCardPos);
                    // feed流列表的评论数存在 feed 数据里，变更下
                    DPBus.getInstance().sendEvent(new BECommentUpdate(mFeed.getGroupId(), mCount));
                }

                @Override
                public void onApiFailure(int errCode, String errMsg, AddCommentRsp response) {
                    // 新增评论失败
                    ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_comment_add_fail));
                }
            });
        }
    }

    private View.OnClickListener mOnClickClose = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The first click sets the flag and starts the out animation; later clicks return
            // here, so closeMe runs once from this path.
            if (mIsOut.get()) {
                return;
            }
            mIsOut.set(true);
            outAnim();
        }
    };

    private INewsClientListener mCommentClientListener = new INewsClientListener() {

        @Override
        protected void onPageStarted(String url) {
            super.onPageStarted(url);

            // Starting any page load hides the error view and shows the WebView again, which is
            // how a retry recovers from the error state.
            mErrorView.show(false);
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);

            // Loading is hidden once the page finishes, whether or not the page later reports an
            // error.
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onError(String url, int errorCode, String description) {
            super.onError(url, errorCode, description);
            LG.d(TAG, "comment load error: " + errorCode + ", " + description);
            // Only errors for the main comment url show the error view; failures of other
            // resources are logged and ignored.
            if (url != null && url.equals(mUrl)) {
                if (mErrorView != null) {
                    mLoadingLayout.setVisibility(View.INVISIBLE);
                    mErrorView.show(true);
                }
            }
        }
    };

    private IBridgeListener mBridgeListener = new IBridgeListener() {

        @Override
        public void onJsOn(String func, Js2JavaMsg msg) {

        }

        @Override
        public void onJsInvoke(String func, Js2JavaMsg msg) {
            // params maps each comment id to a liked flag; every non-empty id updates
            // CommentLikeMgr under the feed's group id, and no reply is sent back to the page.
            if ("commentUpdateStatus".equals(func)) {
                if (msg.params != null) {
                    Iterator<String> keys = msg.params.keys();
                    while (keys.hasNext()) {
                        String commentId = keys.next();
                        if (!TextUtils.isEmpty(commentId)) {
                            boolean isLiked = JSON.getBoolean(msg.params, commentId, false);
                            CommentLikeMgr.getInstance().change(String.valueOf(mFeed.getGroupId()), commentId, isLiked);
                        }
                    }
                }
                // 不返回
                return;
            } else if ("getDiggedCommentListFor".equals(func)) {
                // Returns the liked comment ids stored for the requested gid as a JSON array
                // through the caller's callback id; when none are stored the array is empty.
                String gid = JSON.getString(msg.params, "gid", null);
                List<String> list = CommentLikeMgr.getInstance().getLikeList(gid);
                JSONArray commentList = new JSONArray();
                if (list != null) {
                    for (String commentId : list) {
                        commentList.put(commentId);
                    }
                }
                // 返回值
                Java2jsMsg.create().putParam("diggedCommentList", commentList)
                        .setCallbackId(msg.callbackId).send(mDPBridge);
            } else if ("trackEvent".equals(func)) {
                // 日志
                mLoadingLayout.setVisibility(View.INVISIBLE);
                // The loading view is hidden first, since the page is already running script; an
                // empty event name sends nothing, otherwise each entry of the nested params object
                // is copied onto a BLogAgent built with this panel's category, scene and common
                // params.
                if (msg.params != null) {
                    String event = JSON.getString(msg.params, "event");
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.getJsonObject(msg.params, "params");
                    BLogAgent agent = BLogAgent.build(mCategory, event, mThirdScene, mCommonParams);
                    if (jsonObject != null && jsonObject.length() > 0) {
                        Iterator<String> keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            agent.putObject(key, JSON.getObject(jsonObject, key));
                        }
                    }
                    agent.send();
                }
                return;
            } else if ("jumpToPage".equals(func)) {
                // Only the replyDetail page is handled; other page names return without effect.
                if ("replyDetail".equals(JSON.getString(msg.params, "pageName"))) {
                    String url = JSON.getString(msg.params, "url");
                    JSONObject jsonObject = JSON.getJsonObject(msg.params, "pageMeta");
                    // The replyCount value from pageMeta is read with JSON.getInt and passed as
                    // the last argument of DrawComment2Fragment.build.
                    int strGroupIdStr = JSON.getInt(jsonObject, "replyCount");
                    // 加载二级评论页
                    DrawComment2Fragment.build(isV4Support(), mFeed, mCategory, url, strGroupIdStr)
                            .setThirdScene(mThirdScene).setDraw().setListener(new OnCommentFragmentListener() {
                        @Override
                        public void onOpen(FragProxy who) {
                            if (who instanceof DrawComment2Fragment) {
                                // Recording the child here lets close() route the back action to
                                // it; onClose clears it so this panel closes normally again.
                                mComment2Fragment = (DrawComment2Fragment) who;
                            }
                        }

                        @Override
                        public void onClose(FragProxy who) {
                            if (who instanceof DrawComment2Fragment) {
                                if (mComment2Fragment != null) {
                                    mComment2Fragment = null;
                                }
                            }
                        }
                    }).go(getFragmentManagerV4(), getFragmentManagerV11()
                            , R.id.ttdp_draw_comment_container_layout);
                }
                return;
            } else if ("deleteComment".equals(func)) {
                // A missing or empty commentId aborts silently; otherwise a confirmation dialog is
                // shown and the API call is made only once the user confirms.
                String commentId = JSON.getString(msg.params, "commentId");
                // Captured so the delete result can be returned to the page call that asked for
                // it.
                String callbackId = msg.callbackId;
                if (commentId == null || TextUtils.isEmpty(commentId)) {
                    return;
                }
                DeleteCommentConfirmDialog dialog = DeleteCommentConfirmDialog.build(getContext());
                dialog.setCallback(new ConfirmDeleteCallback() {
                    @Override
                    public void onDelete(String commentId) {
                        CommentApi.deleteComment(commentId, new IApiCallback<DeleteCommentRsp>() {
                            @Override
                            public void onApiSuccess(DeleteCommentRsp response) {
                                // 删除评论成功
                                // js 收到这条评论项
                                Java2jsMsg.create().putParam("comment_id", response.getComment_id())
                                        .putParam("comment_id_str", response.getComment_id()).setCallbackId(callbackId).send(mDPBridge);
                                ToastUtil.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_success));
                                mCount--;
                                if (mCountListener != null) {
                                    mCountListener.onCountDelete();
                                }
                                if (mTvTitle != null) {
                                    String strCount = getResources().getString(R.string.ttdp_str_comment_count,
                                            ToolUtils.likeCountConvert(mCount, 2));
                                    mTvTitle.setText(strCount);
                                }
                                // 删除评论埋点
                                mDrawLog.rtDeleteCommment(mFeed, mFrom, mVideoCardPos);
                                // feed 流列表的评论数存在 feed 数据里，变更下
                                DPBus.getInstance().sendEvent(new BECommentUpdate(mFeed.getGroupId(), mCount));
                            }

                            @Override
                            public void onApiFailure(int errCode, String errMsg, DeleteCommentRsp response) {
                                ToastUtil.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_fail));
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                dialog.showDeleteDialog(commentId);
            }
        }
    };


    /**
     * Called after a comment is posted or deleted successfully, after mCount has changed.
     */
    public interface OnCommentCountChangeListener {

        void onCountAdd();

        void onCountDelete();

    }

    /**
     * onOpen is sent once a load starts in processLogic, and onClose at the end of closeMe; the
     * reply-detail page reports through the same interface.
     */
    public interface OnCommentFragmentListener {

        void onOpen(FragProxy who);

        void onClose(FragProxy who);

    }
}
