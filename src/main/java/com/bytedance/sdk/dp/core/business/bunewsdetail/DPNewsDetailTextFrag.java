/*
 * Shows one news article in two web views, one for the article body and one for its comment
 * thread, stacked in a vertical scroller with a title, two ad slots, a related list and a bottom
 * bar for comment, like, favor and share. initData builds the detail log, reports entry, registers
 * the bus listener and starts ad loading. initView wires the views, loads both pages and fills ad
 * slots that already have an ad. Web-client listeners and two JS bridges drive the loading and
 * error state and the layout rechecks, while scroll events raise a running read percent.
 * onDestroyView reports read percent, stay time and exit, then releases the bridges, web views and
 * ads.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.DpHelper;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.api.req.CommentApi;
import com.bytedance.sdk.dp.core.api.req.ShortenUrlApi;
import com.bytedance.sdk.dp.core.api.rsp.AddCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.DeleteCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.ShortenUrlRsp;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.AdUtils;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.budraw.DrawComment2Fragment;
import com.bytedance.sdk.dp.core.business.budraw.DrawCommentFragment;
import com.bytedance.sdk.dp.core.business.budraw.UserInfoHelper;
import com.bytedance.sdk.dp.core.business.budraw.comment.ConfirmDeleteCallback;
import com.bytedance.sdk.dp.core.business.budraw.comment.DPCommentInputDialog;
import com.bytedance.sdk.dp.core.business.budraw.comment.DeleteCommentConfirmDialogV2;
import com.bytedance.sdk.dp.core.business.budraw.comment.SoftKeyboardStateHelper;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.reporter.NewsReporter;
import com.bytedance.sdk.dp.core.business.share.DPDrawShareDialog;
import com.bytedance.sdk.dp.core.business.share.DPNewsShareDialog;
import com.bytedance.sdk.dp.core.business.view.On7ClickListener;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggFactory;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.business.view.digg.OnMultiDiggClickListener;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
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
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.model.ev.BECommentUpdate;
import com.bytedance.sdk.dp.model.ev.BEFavor;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.model.ev.BENewsDetailExit;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.FileUtil;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the MVP view for NewsDetailPresenter, which delivers related items through
 * onLoadRelated, and as the WeakHandler target. The handler is only used to post delayed runnables
 * on the main thread.
 */
public class DPNewsDetailTextFrag extends FragMvpProxy<NewsDetailPresenter> implements Contract.View, WeakHandler.IHandler {
    private static final String TAG = "DPNewsDetailTextFrag";

    private DPScrollerLayout mScrollerLayout;
    private TextView mTvTitle, mTvSource;
    private DPWebView mWebNews;
    private DPWebView mWebComment;
    private FrameLayout mLayoutAd1, mLayoutAd2;
    private DPNewsRelatedView mRelatedView;
    private DPNewsStatusView mStatusView, mCommentStatusView;

    /**
     * Passed in by the constructor. Many methods read its fields, such as mFeed, mWidgetParams and
     * mCategory, without a null check, so it must be set before initData runs.
     */
    private NewsDetailParams mNewsDetailParams;
    private IDPAd mExpressAd1;
    private IDPAd mExpressAd2;
    private DPDrawShareDialog mShareDialog;
    private NewsDetailLog mDetailLog;
    private DPCommentInputDialog mDialog;
    /**
     * mAdKey1 and mAdKey2 serve the two in-article slots. mAdKey3 serves the related list and is
     * handed to both the presenter and the related view. All three stay null when loadAd finds no
     * widget params.
     */
    private AdKey mAdKey1;
    private AdKey mAdKey2;
    private AdKey mAdKey3;
    /**
     * Kept so the bus listener can match a BEAdCome event's code id to the slot it belongs to.
     */
    private String mCodeId1;
    private String mCodeId2;
    /**
     * Set once a slot has been given an ad. fillAd1 and fillAd2 then return early, so retry clicks
     * and later bus events never replace an ad that is already placed.
     */
    private boolean mIsHasAd1 = false;
    private boolean mIsHasAd2 = false;

    /**
     * mEnterTime is the wall-clock start of the current visible interval, and 0 means no interval
     * is open. mTotalStayTime collects the closed intervals and is reported by exitDetail.
     */
    private long mTotalStayTime = 0;
    private long mEnterTime = 0;
    private DPBridge mDPBridge;
    private DPBridge mDPBridgeComment;
    /**
     * Total page height reported by the page's syncTotalHeight call, with 0 until then.
     * updateReadPercent scales it by the web view scale.
     */
    private int mHtmlTotalHeight = 0;
    /**
     * Tallest visible part of the article web view seen so far, in its local coordinates. Its
     * bottom edge measures reading progress while the scroller is still above the web view.
     */
    private Rect mMaxVisibleRect = new Rect();
    /**
     * Highest read percent reached, kept within 0 to 100. It only ever grows and is reported once
     * in onDestroyView.
     */
    private int mPercent = 0;
    /**
     * An error flag is set by a web view's onError for its own main URL. While a flag is set,
     * progress and finish callbacks do not hide that view's error state. The retry handlers clear
     * it.
     */
    private boolean mIsWebNewsError = false;
    private boolean mIsWebCommentError = false;
    /**
     * Bound to the main looper. onStop and onDestroyView clear every pending post, so a related
     * load or layout check still waiting at that point is dropped.
     */
    WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    private LinearLayout mBottomLayout;
    private NewsLikeView mLikeLayout;
    private NewsLikeView mFavorLayout;
    private NewsLikeView mShareLayout;
    private MultiDiggView mMultiDiggView;
    private FrameLayout mCommentLayout;
    //评论的icon
    private NewsCommentIconView mNewsCommentIconView;
    private FrameLayout mCommentScrollLayout;
    private View mBottomDivideLine;
    /**
     * Set when a related item closes the page. onDestroyView then skips the onDPNewsDetailExitOnce
     * callback.
     */
    private boolean mIsClickRelated = false;
    /**
     * Makes the white-screen check in checkWhite run at most once per fragment.
     */
    private boolean mIsWhiteChecked = false;
    /**
     * The four mIsX flags are read from SettingData in initData. They decide which bottom-bar
     * slots are real icons and which are empty placeholders.
     */
    private boolean mIsNeedLuckycat;
    private boolean mIsLike;
    private boolean mIsFavor;
    private boolean mIsShare;
    private boolean mIsComment;

    //评论总数
    private int mCommentCount = -1;

    /**
     * Non-null while a reply-detail page opened from the comment bridge is showing. canBackPress
     * uses it to close that page first.
     */
    private DrawComment2Fragment mComment2Fragment;

    /**
     * Lets this fragment turn the host activity's swipe-back finishing off while a reply page is
     * open and on again when it closes.
     */
    private DPNewsDetailActivity.IDPNewsFrag mDPNewsCallback;

    public DPNewsDetailTextFrag(NewsDetailParams params, boolean isNeedLuckycat, DPNewsDetailActivity.IDPNewsFrag callback) {
        this.mNewsDetailParams = params;
        this.mDPNewsCallback = callback;
        this.mIsNeedLuckycat = isNeedLuckycat;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_detail_text;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Start of the load clock that checkWhite uses to report how long the page took.
        mStartTime = SystemClock.elapsedRealtime();
        // If building the log throws, for example because category or feed is missing, the failure
        // is only logged and mDetailLog stays null. Blocks guarded by mDetailLog != null then skip
        // their reporting.
        try {
            mDetailLog = new NewsDetailLog(
                    mNewsDetailParams.mCategory,
                    mNewsDetailParams.mFeed,
                    mNewsDetailParams.mIsRelated,
                    mNewsDetailParams.mFromGroupId,
                    mNewsDetailParams.isPush(),
                    mNewsDetailParams.getThirdScene(),
                    getRootGid(),
                    mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mFromShare,
                    mNewsDetailParams.isFromBanner(), mNewsDetailParams.getFromBannerGid(), mNewsDetailParams.getCommonParams());
        } catch (Throwable e) {
            LG.d(TAG, "detail log error: category or feed");
        }

        if (mNewsDetailParams != null && mNewsDetailParams.mFeed != null) {
            mCommentCount = mNewsDetailParams.mFeed.getCommentCount();
        }

        // enterDetail decides whether the entry event goes out. The callback map is built and
        // delivered only when it returns true.
        if (mDetailLog != null && mDetailLog.enterDetail()) {
            Map<String, Object> enterMap = new HashMap<>();
            enterMap.put("group_id", mNewsDetailParams.mFeed.getGroupId());
            enterMap.put("category_name", mNewsDetailParams.mCategory);
            enterMap.put("enter_from", mDetailLog.getEnterFrom());
            enterMap.put("is_stick", mNewsDetailParams.mFeed.isStick());
            enterMap.put("is_stick_protect", mNewsDetailParams.mFeed.isStickProtect());
            enterMap.put("title", mNewsDetailParams.mFeed.getTitle());
            enterMap.put("content_type", mNewsDetailParams.mFeed.getContentType());
            enterMap.put("video_duration", mNewsDetailParams.mFeed.getVideoDuration());
            enterMap.put("video_size", mNewsDetailParams.mFeed.getVideoSize());
            enterMap.put("category", mNewsDetailParams.mFeed.getCategory());
            if (mNewsDetailParams.mFeed.getUserInfo() != null) {
                enterMap.put("author_name", mNewsDetailParams.mFeed.getUserInfo().getName());
            }
            enterMap.put("is_stick", mNewsDetailParams.mFeed.isStick());
            enterMap.put("cover_list", mNewsDetailParams.mFeed.getCoverImages());
            enterMap.put("publish_time", mNewsDetailParams.mFeed.getPublishTime());
            UserInfo userInfo = mNewsDetailParams.mFeed.getUserInfo();
            if (userInfo != null) {
                enterMap.put("author_category", userInfo.getPropertyCategory());
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                    // The author id is not sent raw. It becomes the hex MD5 of its bytes, cut to
                    // 16 characters, so a 32-character digest keeps only its first 16.
                    String userId = Encrypt.md5ToString(Encrypt.md5(userInfo.getUserId().getBytes()));
                    if (!TextUtils.isEmpty(userId) && userId.length() > 16) {
                        userId = userId.substring(0, 16);
                    }
                    enterMap.put("author_id", userId);
                }
            }
            // The host's widget listener is called first. The global listener in LuckInfo follows
            // unless the widget params disable it with mDisableLuckView, and its call is wrapped
            // in a try so a throwing listener cannot break setup.
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailEnter(enterMap);
            }
            if (LuckInfo.sNewsListener != null && ((mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null) || (!mNewsDetailParams.mWidgetParams.mDisableLuckView))) {
                try {
                    LuckInfo.sNewsListener.onDPNewsDetailEnter(enterMap);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // Registered before ads are requested, so a BEAdCome event for an ad that arrives later
        // can still fill its slot. The listener is removed in onDestroyView, or earlier once both
        // slots are filled.
        DPBus.getInstance().addListener(mBusListener);
        loadAd();

        // showLikeFavor reads these flags from initView, so they must already be set when the
        // bottom bar is built.
        mIsLike = SettingData.getInstance().isFeedEnableDigg();
        mIsFavor = SettingData.getInstance().isFeedEnableFavor();
        mIsShare = SettingData.getInstance().isFeedEnableShare();
        mIsComment = SettingData.getInstance().isFeedEnableComment();
    }

    /**
     * Builds one key per code id from the widget params, covering the first slot, the second slot
     * and the related list, and starts a loader for each. Without widget params no keys are made
     * and every ad path stays idle.
     */
    private void loadAd() {
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null) {
            IDPAdListener listener = mNewsDetailParams.mWidgetParams.mAdListener;
            mCodeId1 = mNewsDetailParams.mWidgetParams.mNewsFirstAdCodeId;
            mAdKey1 = getAdKey(mCodeId1);
            loadAdLoader(mAdKey1, listener);
            mCodeId2 = mNewsDetailParams.mWidgetParams.mNewsSecondAdCodeId;
            mAdKey2 = getAdKey(mCodeId2);
            loadAdLoader(mAdKey2, listener);
            String codeId = mNewsDetailParams.mWidgetParams.mRelatedAdCodeId;
            mAdKey3 = getAdKey(codeId);
            loadAdLoader(mAdKey3, listener);
        }
    }

    /**
     * The ad width is the screen width in dp minus 8, so a 1080px screen at density 3 gives 360dp,
     * then 352. Height 0 is passed as is. The key dereferences mWidgetParams, and its only caller,
     * loadAd, checks that first.
     */
    private AdKey getAdKey(String codeId) {
        return AdKey.obtain(mNewsDetailParams.getThirdScene())
                .codeId(codeId)
                .commonParams(mNewsDetailParams.getCommonParams())
                .paramsCode(mNewsDetailParams.mWidgetParams.hashCode())
                .category(mNewsDetailParams.mCategory)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())) - 8)
                .setAdSceneType(mIsNeedLuckycat, DpHelper.getInstance().getIsFromLuckycat())
                .height(0);
    }

    /**
     * Registers a loader for the key with AdManager and then queries it. The ad itself is taken
     * later through AdManager.getAd in fillAd1 and fillAd2, either directly from initView or when
     * a BEAdCome event names the code id.
     */
    private void loadAdLoader(AdKey key, IDPAdListener listener) {
        AdManager.inst().buildAdLoader(2, key, listener);
        AdManager.inst().hasAd(key, 0);
    }

    @Override
    protected void initView(View rootView) {
        View close = findById(R.id.ttdp_detail_text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyActivity() != null) {
                    getMyActivity().finish();
                }
            }
        });
        mScrollerLayout = findById(R.id.ttdp_detail_text_scroller_layout);
        mStatusView = findById(R.id.ttdp_detail_text_status);
        mCommentStatusView = findById(R.id.ttdp_detail_text_web_comment_error);
        // Both status views use the same text size: the XL dimension under the XL font style,
        // otherwise the normal one.
        float size;
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            size = mStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size_xl);
        } else {
            size = mStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size);
        }
        mStatusView.setTextSize(size);
        mCommentStatusView.setTextSize(size);

        mTvTitle = findById(R.id.ttdp_detail_text_title);
        mTvSource = findById(R.id.ttdp_detail_text_source);
        mWebNews = findById(R.id.ttdp_detail_text_web_news);
        mWebComment = findById(R.id.ttdp_detail_text_web_comment);
        mLayoutAd1 = findById(R.id.ttdp_detail_text_ad1);
        mLayoutAd2 = findById(R.id.ttdp_detail_text_ad2);
        mRelatedView = findById(R.id.ttdp_detail_text_related_view);
        mBottomLayout = findById(R.id.ttdp_news_bottom_layout);
        mBottomDivideLine = findById(R.id.ttdp_news_bottom_divide_line);
        mCommentScrollLayout = findById(R.id.ttdp_news_comment_scroll_layout);
        // The bottom-bar items are created in code rather than taken from the layout.
        // showLikeFavor adds them to mBottomLayout in the order it chooses.
        mLikeLayout = new NewsLikeView(getContext());
        mFavorLayout = new NewsLikeView(getContext());
        mShareLayout = new NewsLikeView(getContext());
        mCommentLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ttdp_comment_view, null);
        mNewsCommentIconView = new NewsCommentIconView(getContext());

        // The related view gets its ad key, params and group ids through this listener. close()
        // sets mIsClickRelated before finishing the activity, so the exit-once callback is
        // suppressed for that exit.
        mRelatedView.setListener(new RelatedAdapter.IRelatedListener() {
            @Override
            public AdKey getAdKey() {
                return mAdKey3;
            }

            @Override
            public NewsDetailParams getParams() {
                return mNewsDetailParams;
            }

            @Override
            public long getRootGroupId() {
                return getRootGid();
            }

            @Override
            public void onItemClose(View view, int position) {
                mRelatedView.remove(position);
            }

            @Override
            public long getFromGroupId() {
                return mNewsDetailParams.mFeed.getGroupId();
            }

            @Override
            public void close() {
                mIsClickRelated = true;
                if (getMyActivity() != null) {
                    getMyActivity().finish();
                }
            }
        });
        // On each vertical scroll it records the article view's visible rect when it is taller
        // than the best so far, with its top at 0 or below it, and then refreshes the read
        // percent. The event is forwarded to the global listener and to the news listener, whose
        // dy is the scroll delta, so scrollY 500 after 420 sends 80.
        mScrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View target, int scrollY, int oldScrollY, int scrollState) {
                Rect visibleRect = new Rect();
                mWebNews.getLocalVisibleRect(visibleRect);
                if (visibleRect.top >= 0 &&
                        (visibleRect.bottom - visibleRect.top) > (mMaxVisibleRect.bottom - mMaxVisibleRect.top)) {
                    mMaxVisibleRect = visibleRect;
                }

                updateReadPercent();

                if (LuckInfo.sNewsListener != null && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null || (!mNewsDetailParams.mWidgetParams.mDisableLuckView))) {
                    LuckInfo.sNewsListener.onDPNewsDetailScrollChange(target, scrollY, oldScrollY, scrollState);
                }

                if (mNewsDetailParams.getListener() != null) {
                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                    otherParams.put("category_name", mNewsDetailParams.mCategory);
                    otherParams.put("dx", 0);
                    otherParams.put("dy", scrollY - oldScrollY);
                    otherParams.put("scroll_state", scrollState);
                    mNewsDetailParams.getListener().onDPNewsOtherD(otherParams);
                }
            }
        });
        // onSevenClick copies the news URL to the clipboard and shows a toast. Nothing happens
        // when the params or the URL are missing.
        mTvTitle.setOnClickListener(new On7ClickListener() {
            @Override
            protected void onSevenClick() {
                super.onSevenClick();
                if (mNewsDetailParams == null) {
                    return;
                }
                String url = mNewsDetailParams.getNewsUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                ToolUtils.copyToClipboard(getContext(), url);
                ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_str_copy_success));
            }
        });
        mCommentStatusView.showLoading();
        // Retrying does nothing while the network is inactive. The error flag is cleared before
        // reloading so the next progress or finish callback may hide the status view. Ads are
        // offered again because a slot may still be empty.
        mCommentStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isActive(getContext())) {
                    return;
                }
                mIsWebCommentError = false;
                mCommentStatusView.showLoading();
                loadCommentUrl();
                fillAd1();
                fillAd2();
            }
        });
        mStatusView.showLoading();
        // The article retry also reloads the comment page, but only when that page had failed as
        // well.
        mStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isActive(getContext())) {
                    return;
                }
                mIsWebNewsError = false;
                mStatusView.showLoading();
                loadDetail();
                if (mIsWebCommentError) {
                    mIsWebCommentError = false;
                    mCommentStatusView.showLoading();
                    loadCommentUrl();
                }
                fillAd1();
                fillAd2();
            }
        });
        // initWebView installs the clients and bridges before either URL is loaded, so errors and
        // bridge calls from the first load are already routed.
        mTvTitle.setText(mNewsDetailParams.getTitle());
        mTvSource.setText(mNewsDetailParams.getSource());
        showLikeFavor();
        initWebView();
        loadDetail();
        loadCommentUrl();
        // Stick-protected articles hide their ads unless the setting allows them. Stuck articles
        // hide both ad slots and the related list, and fillAd1 and fillAd2 repeat the same test on
        // every later call.
        boolean isHideAd = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (isStick() || isHideAd) {
            mLayoutAd1.setVisibility(View.GONE);
            mLayoutAd2.setVisibility(View.GONE);
            mRelatedView.setVisibility(View.GONE);
        } else {
            fillAd1();
            fillAd2();
        }

        // Under the XL font style the title and source switch to XL pixel sizes taken from
        // resources.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            Context context = mScrollerLayout.getContext();
            float titleSize = context.getResources().getDimension(R.dimen.ttdp_news_detail_text_title_xl);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

            float sourceSize = context.getResources().getDimension(R.dimen.ttdp_news_detail_text_sub_title_xl);
            mTvSource.setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceSize);
        }
        fitXlFontForCommentLayout();
    }

    /**
     * API-stream feeds use their own group id as the root. All other feeds use the root id carried
     * in the params.
     */
    private long getRootGid() {
        long gid;
        if (mNewsDetailParams.mFeed != null && mNewsDetailParams.mFeed.isApiStream()) {
            gid = mNewsDetailParams.mFeed.getGroupId();
        } else {
            gid = mNewsDetailParams.mRootGroupId;
        }
        return gid;
    }

    /**
     * The comment entry always comes first. After it come three slots whose order depends on the
     * flags, and a disabled action adds an empty placeholder instead of its icon. With like and
     * favor on and share off, the fifth branch adds share's placeholder, then like, then favor.
     * When all three are off no branch matches and only the comment part is added.
     */
    private void showLikeFavor() {
        showComment();
        if (mIsLike && mIsFavor && mIsShare) {
            showLike();
            showFavor();
            showShare();
        } else if (!mIsLike && !mIsFavor && mIsShare) {
            showLike();
            showFavor();
            showShare();
        } else if (!mIsLike && mIsFavor && mIsShare) {
            showLike();
            showFavor();
            showShare();
        } else if (mIsLike && !mIsFavor && !mIsShare) {
            showShare();
            showFavor();
            showLike();
        } else if (!mIsLike && mIsFavor && !mIsShare || (mIsLike && mIsFavor && !mIsShare)) {
            showShare();
            showLike();
            showFavor();
        } else if (mIsLike && !mIsFavor && mIsShare) {
            showFavor();
            showLike();
            showShare();
        }
    }

    /**
     * When writing comments is enabled, a weighted input box goes first in the bar. Its dialog is
     * created on the first tap and reused after that, and text sent from it goes to addComment.
     */
    private void showComment() {
        // 1、通过SettingData控制是否展示评论入口
        if (SettingData.getInstance().getEnableWriteComment()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            layoutParams.weight = 1;
            layoutParams.rightMargin = UIUtil.dp2px(15);
            mCommentLayout.setLayoutParams(layoutParams);
            mBottomLayout.addView(mCommentLayout);
            mCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog == null) {
                        mDialog = DPCommentInputDialog.newInstance(getContext(), new DPCommentInputDialog.IInputFinishCallback() {
                                    @Override
                                    public void sendStr(String content) {
                                        addComment(content);
                                    }
                                },
                                getResources().getString(R.string.ttdp_comment_base_msg2));
                    }
                    mDialog.show();
                    mDetailLog.logCommentWriteButton();
                }
            });
            // While the soft keyboard is open the bottom bar and its divider are hidden. When it
            // closes they come back and the input dialog is dismissed.
            new SoftKeyboardStateHelper(mCommentLayout).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    mBottomDivideLine.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    mBottomDivideLine.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
        }
        //评论icon，点击滚动到评论区
        mNewsCommentIconView.setOnClickListener(new View.OnClickListener() {
            // Tapping the comment icon scrolls the outer scroller to the comment section and
            // records a comment entry when the log exists.
            @Override
            public void onClick(View v) {
                mScrollerLayout.scrollToChild(mCommentScrollLayout);
                if (mDetailLog != null) {
                    mDetailLog.enterComment();
                }
            }
        });
        // With writing enabled the icon wraps its content beside the input box. Without it, the
        // icon takes an equal weighted share like the other icons, and showComment gets the
        // inverted flag.
        if (mIsComment) {
            mNewsCommentIconView.showComment(!SettingData.getInstance().getEnableWriteComment());
            LinearLayout.LayoutParams layoutParams;
            if (SettingData.getInstance().getEnableWriteComment()) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
                layoutParams.rightMargin = UIUtil.dp2px(15);
            } else {
                layoutParams = new LinearLayout.LayoutParams(0,
                        getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
                layoutParams.weight = 1;
            }
            mNewsCommentIconView.setLayoutParams(layoutParams);
            mBottomLayout.addView(mNewsCommentIconView);
        }

        refreshCommentCount();
    }

    /**
     * Counts above zero are formatted by likeCountConvert with argument 2. Zero and the unknown
     * value -1 show an empty label.
     */
    private void refreshCommentCount() {
        if (mCommentCount > 0) {
            mNewsCommentIconView.setCount(ToolUtils.likeCountConvert(mCommentCount, 2));
        } else {
            mNewsCommentIconView.setCount("");
        }
    }

    /**
     * A disabled like adds only a placeholder. Otherwise the multi-digg view is created on first
     * use, the icon size follows the font style, and the starting state is liked when either the
     * feed flag or LikeCache says so.
     */
    private void showLike() {
        if (!mIsLike) {
            NewsLikeEmptyView newsLikeEmptyView = new NewsLikeEmptyView(getContext());
            addIcon(newsLikeEmptyView);
            return;
        }
        if (mMultiDiggView == null) {
            mMultiDiggView = MultiDiggFactory.createMultiDiggView(getMyActivity());
        }
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mLikeWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height_xl);
            mLikeHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height_xl);
        } else {
            mLikeWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            mLikeHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
        }

        if (mNewsDetailParams.mFeed != null &&
                (mNewsDetailParams.mFeed.isLike() || LikeCache.inst().isLike(mNewsDetailParams.mFeed.getGroupId()))) {
            updateIcon(mLikeLayout, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, mLikeWidth, mLikeHeight);
        } else {
            updateIcon(mLikeLayout, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, mLikeWidth, mLikeHeight);
        }
        addIcon(mLikeLayout);
        // A touch listener is used rather than a click listener, so OnMultiDiggClickListener
        // receives the raw touch stream and can hand it to the multi-digg view.
        mLikeLayout.setOnTouchListener(mMultiDiggClickListener);
    }

    /**
     * doClick treats the article as liked if either the feed or LikeCache says so, then flips the
     * icon, the feed flag and the cache entry together. It broadcasts BELike with the new state
     * and tells the widget listener when the log's like() returns true.
     */
    private OnMultiDiggClickListener mMultiDiggClickListener = new OnMultiDiggClickListener() {
        @Override
        public void doClick(View v) {
            if (mNewsDetailParams.mFeed == null) {
                return;
            }
            long groupId = mNewsDetailParams.mFeed.getGroupId();
            boolean like = false;
            if (mNewsDetailParams.mFeed.isLike() || LikeCache.inst().isLike(groupId)) {
                like = true;
            }
            if (like) {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, mLikeWidth, mLikeHeight);
                mNewsDetailParams.mFeed.setLike(false);
                LikeCache.inst().removeLike(groupId);

            } else {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, mLikeWidth, mLikeHeight);
                mNewsDetailParams.mFeed.setLike(true);
                LikeCache.inst().addLike(groupId);
            }

            new BELike(mNewsDetailParams.mFeed)
                    .setGroupId(groupId)
                    .setLike(!like)
                    .send();

            if (mDetailLog != null && mDetailLog.like() && mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mIsLike) {
                Map<String, Object> likeMap = new HashMap<>();
                likeMap.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                likeMap.put("title", mNewsDetailParams.mFeed.getTitle());
                likeMap.put("content_type", mNewsDetailParams.mFeed.getContentType());
                likeMap.put("video_duration", mNewsDetailParams.mFeed.getVideoDuration());
                likeMap.put("video_size", mNewsDetailParams.mFeed.getVideoSize());
                likeMap.put("category", mNewsDetailParams.mFeed.getCategory());
                if (mNewsDetailParams.mFeed.getUserInfo() != null) {
                    likeMap.put("author_name", mNewsDetailParams.mFeed.getUserInfo().getName());
                }
                likeMap.put("is_stick", mNewsDetailParams.mFeed.isStick());
                likeMap.put("cover_list", mNewsDetailParams.mFeed.getCoverImages());
                likeMap.put("is_like", mNewsDetailParams.mFeed.isLike());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsLike(likeMap, new BaseNativeData(mNewsDetailParams.mFeed, mNewsDetailParams.mCategory));
            }
        }

        // Passes each touch to the multi-digg view together with the feed's own like flag. It
        // returns false, and does nothing, when no digg view exists.
        @Override
        public boolean onMultiClick(View v, MotionEvent event) {
            if (mMultiDiggView != null) {
                boolean like = false;
                if (mNewsDetailParams.mFeed != null && mNewsDetailParams.mFeed.isLike()) {
                    like = true;
                }
                return mMultiDiggView.onTouch(v, like, event);
            }
            return false;
        }
    };

    /**
     * Mirrors showLike for favorites but keeps a plain click listener. A toggle also shows a
     * success or cancel toast and broadcasts BEFavor.
     */
    private void showFavor() {
        if (!mIsFavor) {
            NewsLikeEmptyView newsLikeEmptyView = new NewsLikeEmptyView(getContext());
            addIcon(newsLikeEmptyView);
            return;
        }

        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mFavorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width_xl);
            mFavorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height_xl);
        } else {
            mFavorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            mFavorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
        }

        if (mNewsDetailParams.mFeed != null &&
                (mNewsDetailParams.mFeed.isFavor() || LikeCache.inst().isFavor(mNewsDetailParams.mFeed.getGroupId()))) {
            updateIcon(mFavorLayout, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, mFavorWidth, mFavorHeight);
        } else {
            updateIcon(mFavorLayout, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, mFavorWidth, mFavorHeight);
        }
        addIcon(mFavorLayout);
        mFavorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewsDetailParams.mFeed == null) {
                    return;
                }
                long groupId = mNewsDetailParams.mFeed.getGroupId();
                boolean favor = false;
                if (mNewsDetailParams.mFeed.isFavor() || LikeCache.inst().isFavor(groupId)) {
                    favor = true;
                }
                if (favor) {
                    updateIcon(mFavorLayout, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, mFavorWidth, mFavorHeight);
                    mNewsDetailParams.mFeed.setFavor(false);
                    ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_news_favor_cancel_text));
                    LikeCache.inst().removeFavor(groupId);

                } else {
                    updateIcon(mFavorLayout, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, mFavorWidth, mFavorHeight);
                    mNewsDetailParams.mFeed.setFavor(true);
                    ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_news_favor_success_text));
                    LikeCache.inst().addFavor(groupId);
                }
                new BEFavor()
                        .setGroupId(groupId)
                        .setFavor(!favor)
                        .send();
                if (mDetailLog != null && mDetailLog.favorite() && mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mIsFavor) {
                    Map<String, Object> favorMap = new HashMap<>();
                    favorMap.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                    favorMap.put("title", mNewsDetailParams.mFeed.getTitle());
                    favorMap.put("content_type", mNewsDetailParams.mFeed.getContentType());
                    favorMap.put("video_duration", mNewsDetailParams.mFeed.getVideoDuration());
                    favorMap.put("video_size", mNewsDetailParams.mFeed.getVideoSize());
                    favorMap.put("category", mNewsDetailParams.mFeed.getCategory());
                    if (mNewsDetailParams.mFeed.getUserInfo() != null) {
                        favorMap.put("author_name", mNewsDetailParams.mFeed.getUserInfo().getName());
                    }
                    favorMap.put("is_stick", mNewsDetailParams.mFeed.isStick());
                    favorMap.put("cover_list", mNewsDetailParams.mFeed.getCoverImages());
                    favorMap.put("is_favor", mNewsDetailParams.mFeed.isFavor());
                    mNewsDetailParams.mWidgetParams.mListener.onDPNewsFavor(favorMap, new BaseNativeData(mNewsDetailParams.mFeed, mNewsDetailParams.mCategory));
                }
            }
        });
    }

    /**
     * Icon sizes are captured by showLike, showFavor and showShare from the dimension resources.
     * The toggle handlers reuse them so a changed icon keeps the same size.
     */
    private int mLikeWidth;
    private int mLikeHeight;

    private int mFavorWidth;
    private int mFavorHeight;

    private int mShareWidth;
    private int mShareHeight;

    /**
     * A share tap builds a map describing the article. The host listener may consume it by
     * returning true from onDPNewsClickShare; otherwise the built-in share dialog opens.
     */
    private void showShare() {
        if (!mIsShare) {
            NewsLikeEmptyView newsLikeEmptyView = new NewsLikeEmptyView(getContext());
            addIcon(newsLikeEmptyView);
            return;
        }

        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mShareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width_xl);
            mShareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height_xl);
        } else {
            mShareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            mShareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
        }
        updateIcon(mShareLayout, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, mShareWidth, mShareHeight);
        addIcon(mShareLayout);
        mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, Object> map = new HashMap<>();
                if (mNewsDetailParams != null) {
                    Feed feed = mNewsDetailParams.mFeed;
                    if (feed != null) {
                        map.put("group_id", feed.getGroupId());
                        map.put("title", feed.getTitle());
                        map.put("author_name", feed.getUserInfo() != null ? feed.getUserInfo().getName() : "");
                        map.put("publish_time", feed.getPublishTime());
                        String abstractStr = feed.getAbstract();
                        // Abstracts longer than 60 characters are sent as their first 59
                        // characters.
                        if (abstractStr.length() > 60) {
                            map.put("news_desc", abstractStr.subSequence(0, 59));
                        } else {
                            map.put("news_desc", abstractStr);
                        }
                        // The short URL arrives asynchronously from requestShortArticleUrl. Until
                        // it does, or when shortening fails, the feed's full article URL is sent.
                        map.put("detail_link", !TextUtils.isEmpty(mShortArticleUrl) ? mShortArticleUrl : feed.getArticleUrl());
                        List<Image> coverList = feed.getCoverImages();
                        if (coverList != null && !coverList.isEmpty()) {
                            ArrayList<String> covers = new ArrayList<>();
                            for (Image image : coverList) {
                                covers.add(image.getUrl());
                            }
                            map.put("cover_list", covers);
                        }
                    }
                }
                if (mNewsDetailParams != null) {
                    IDPNewsListener listener = mNewsDetailParams.getListener();
                    if (listener != null && listener.onDPNewsClickShare(map)) {
                        return;
                    }
                }
                // The dialog is built once and reused, but its listener is replaced on every tap
                // so the "share" choice forwards the map built for that tap.
                if (mShareDialog == null) {
                    mShareDialog = DPNewsShareDialog.build(getMyActivity());
                }
                mShareDialog.setListener(new DPDrawShareDialog.OnShareDialogListener() {
                    @Override
                    public void onClick(String type) {
                        switch (type) {
                            case "copy_link":
                                // Copy link works only once a short URL exists. Before that the
                                // option does nothing.
                                if (!TextUtils.isEmpty(mShortArticleUrl)) {
                                    ToolUtils.copyToClipboard(InnerManager.getContext(), mShortArticleUrl);
                                    ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getResources().getString(R.string.ttdp_str_copy_success));
                                }
                                break;
                            case "share":
                                if (mNewsDetailParams != null) {
                                    IDPNewsListener listener1 = mNewsDetailParams.getListener();
                                    if (listener1 != null) {
                                        listener1.onDPNewsClickShare(map);
                                    }
                                }
                                break;
                            case "privacy_setting":
                                DPPrivacySettingActivity.go(mNewsDetailParams.mCategory, mNewsDetailParams.getThirdScene());
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Only copy, which needs a feed, and privacy entries are enabled. Dislike, report
                // and "mine" are switched off.
                mShareDialog.setShowDislike(false);
                mShareDialog.setShowCopy(mNewsDetailParams.mFeed != null);
                mShareDialog.setShowReport(false);
                mShareDialog.setShowMine(false);
                mShareDialog.show();
            }
        });
    }

    /**
     * The label and divider show only when writing comments is disabled. With the input box
     * present the icons are drawn without text.
     */
    private void updateIcon(NewsLikeView view, int resId, int textId, int w, int h) {
        if (view == null) {
            return;
        }

        String str = getContext().getString(textId);
        view.setText(str);
        view.showText(!SettingData.getInstance().getEnableWriteComment());
        view.showDivider(!SettingData.getInstance().getEnableWriteComment());
        view.setImage(resId);
        view.setImageSize(w, h);
    }

    /**
     * With the input box present every icon gets a fixed 30dp width and a 15dp right margin.
     * Otherwise each icon gets weight 1, so the icons split the bar evenly.
     */
    private void addIcon(View icon) {
        if (icon == null) {
            return;
        }
        if (SettingData.getInstance().getEnableWriteComment()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dp2px(30),
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            layoutParams.rightMargin = UIUtil.dp2px(15);
            icon.setLayoutParams(layoutParams);
            mBottomLayout.addView(icon);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            layoutParams.weight = 1;
            icon.setLayoutParams(layoutParams);
            mBottomLayout.addView(icon);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refreshing on pause makes the last scroll position count toward mPercent before the page
        // may be destroyed.
        updateReadPercent();
    }

    /**
     * The page height is the larger of contentHeight and the synced total height, each times the
     * scale, and never less than 1. Above the web view the percent is the best visible bottom over
     * that height, so a 2000 content height at scale 1.5 gives 3000 and a bottom of 1200 gives 40.
     * Past the top, and only when the web view has scrolled internally, it is measured height plus
     * inner scroll over the height. A smaller result is ignored, and a larger one is clamped to 0
     * to 100.
     */
    private void updateReadPercent() {
        int scrollY = mScrollerLayout.getOwnScrollY();
        int webViewHeight = Math.max(Math.round(mWebNews.getContentHeight() * mWebNews.getScale()), Float.valueOf(mHtmlTotalHeight * mWebNews.getScale()).intValue());
        webViewHeight = webViewHeight <= 0 ? 1 : webViewHeight;

        int readPercent = 0;
        if (scrollY >= 0 && scrollY <= mWebNews.getTop()) {
            readPercent = Math.round(mMaxVisibleRect.bottom * 100f / webViewHeight);
        } else if (scrollY > mWebNews.getTop() && mWebNews.getScrollY() > 0) {
            readPercent = Math.round((mWebNews.getMeasuredHeight() + mWebNews.getScrollY()) * 100f / webViewHeight);
        }
        if (readPercent > mPercent) {
            mPercent = readPercent;
            if (mPercent < 0) {
                mPercent = 0;
            } else if (mPercent > 100) {
                mPercent = 100;
            }
        }
    }

    /**
     * Stuck or hidden-ad articles never get this slot, and a filled slot is left alone. A
     * previously taken ad is reused; otherwise AdManager is asked, and a null answer leaves the
     * slot empty for a later BEAdCome or retry. Choosing a dislike reason hides the container.
     */
    private void fillAd2() {
        boolean isHideAd = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (isStick() || isHideAd) {
            return;
        }

        if (mIsHasAd2) {
            return;
        }
        IDPAd ad = mExpressAd2;
        if (ad == null) {
            ad = AdManager.inst().getAd(mAdKey2);
            if (ad == null) {
                return;
            }
            mExpressAd2 = ad;
        }
        mIsHasAd2 = true;
        View v = ad.getAdView();
        if (v != null) {
            mLayoutAd2.removeAllViews();
            mLayoutAd2.addView(v);
            AdUtils.centerAd(mLayoutAd2);
        }
        ad.setDislikeCallback(getMyActivity(), new IDPAd.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value) {
                mLayoutAd2.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * Same flow as fillAd2 for the first slot, using mAdKey1, mExpressAd1 and mIsHasAd1.
     */
    private void fillAd1() {
        boolean isHideAd = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (isStick() || isHideAd) {
            return;
        }

        if (mIsHasAd1) {
            return;
        }
        IDPAd ad = mExpressAd1;
        if (ad == null) {
            ad = AdManager.inst().getAd(mAdKey1);
            if (ad == null) {
                return;
            }
            mExpressAd1 = ad;
        }
        mIsHasAd1 = true;
        View v = ad.getAdView();
        if (v != null) {
            mLayoutAd1.removeAllViews();
            mLayoutAd1.addView(v);
            AdUtils.centerAd(mLayoutAd1);
        }
        ad.setDislikeCallback(getMyActivity(), new IDPAd.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value) {
                mLayoutAd1.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }


    /**
     * The article view gets an app cache of 1024 * 1024 * 100 bytes, which is 100 MiB, in the web
     * news cache folder and prefers cached pages over the network. The catch keeps any failure of
     * these cache calls from stopping setup. Each view gets its own client listener and its own
     * bridge, so article and comment events stay apart.
     */
    private void initWebView() {
        DPWebSettings.with(getMyActivity())
                .enableHardwareAcceleration(false)
                .setSupportZoom(false)
                .apply(mWebNews);
        WebSettings settings = mWebNews.getSettings();
        if (settings != null) {
            try {
                settings.setAppCacheEnabled(true);
                settings.setAppCacheMaxSize(1024 * 1024 * 100);
                String appCachePath = FileUtil.getWebNewsCache(InnerManager.getContext()).getAbsolutePath();
                settings.setAppCachePath(appCachePath);

                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Throwable ignored) {
            }
        }
        mWebNews.setWebViewClient(new NewsWebClient(mNewsClientListener));
        mWebNews.setWebChromeClient(new NewsWebChromeClient(mNewsClientListener));
        mDPBridge = DPBridge.inject(mWebNews).setListener(mBridgeListener);

        DPWebSettings.with(getMyActivity())
                .enableHardwareAcceleration(false)
                .setSupportZoom(false)
                .apply(mWebComment);
        mWebComment.setWebViewClient(new NewsWebClient(mCommentClientListener));
        mWebComment.setWebChromeClient(new NewsWebChromeClient(mCommentClientListener));
        mDPBridgeComment = DPBridge.inject(mWebComment).setListener(mBridgeListenerComment);
    }

    @Override
    protected NewsDetailPresenter bindPresenter() {
        // Receives the related-list ad key made in loadAd, which is null when no widget params
        // were present.
        NewsDetailPresenter presenter = new NewsDetailPresenter();
        presenter.setNewsDetailParams(mNewsDetailParams);
        presenter.setAdKey(mAdKey3);
        return presenter;
    }

    /**
     * For articles that are not stuck, the related list is requested after 100 ms through the
     * handler, so onStop can cancel it. The short URL is requested at the same time, and a page
     * opened from a share logs an activity event.
     */
    @Override
    protected void processLogic() {
        super.processLogic();
        if (!isStick()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadRelated();
                }
            }, 100);
        }
        requestShortArticleUrl();
        if (mNewsDetailParams != null) {
            if (mNewsDetailParams.mWidgetParams != null) {
                if (mNewsDetailParams.mWidgetParams.mFromShare) {
                    ActiveLog activeLog = new ActiveLog(null, mNewsDetailParams.mCategory, "share", null);
                    activeLog.active(mNewsDetailParams.getThirdScene());
                }
            }
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // A still-open interval is added before the clock restarts. Shown at 1000, hidden at 6000
        // and shown again at 9000 leaves 5000 ms counted and a new start of 9000. Pages opened
        // from a banner or a share report an app-evoke event, with the banner values taking
        // precedence.
        if (mEnterTime > 0) {
            mTotalStayTime += System.currentTimeMillis() - mEnterTime;
        }
        mEnterTime = System.currentTimeMillis();
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null) {
            if (mNewsDetailParams.mWidgetParams.mFromShare || mNewsDetailParams.isFromBanner()) {
                NewsReporter.reportAppEvoke(
                        mNewsDetailParams.mCategory, mNewsDetailParams.getThirdScene(),
                        mNewsDetailParams.isFromBanner() ? "click_category" : "click_share",
                        mNewsDetailParams.mFeed,
                        mNewsDetailParams.isFromBanner() ? "banner" : "share",
                        mNewsDetailParams.getFromBannerGid(),
                        null);
            }
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Hiding closes the open interval and zeroes mEnterTime, so onDestroyView and the next
        // show do not count it twice.
        if (mEnterTime > 0) {
            long now = System.currentTimeMillis();
            mTotalStayTime += now - mEnterTime;
            mEnterTime = 0;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The open interval is closed first so exitDetail reports the full stay. Read percent is
        // reported only when the log accepts it, and the exit callbacks go to the widget listener
        // and to the global one unless disabled.
        mHandler.removeCallbacksAndMessages(null);

        if (mEnterTime > 0) {
            long now = System.currentTimeMillis();
            mTotalStayTime += now - mEnterTime;
            mEnterTime = 0;
        }
        if (mDetailLog != null && mDetailLog.readPercent(mPercent)) {
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                map.put("percent", mPercent);
                map.put("category_name", mNewsDetailParams.mCategory);
                map.put("enter_from", mDetailLog.getEnterFrom());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsOtherA(map);
            }
        }

        if (mDetailLog != null && mDetailLog.exitDetail(mTotalStayTime)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
            map.put("category_name", mNewsDetailParams.mCategory);
            map.put("enter_from", mDetailLog.getEnterFrom());
            map.put("title", mNewsDetailParams.mFeed.getTitle());
            map.put("content_type", mNewsDetailParams.mFeed.getContentType());
            map.put("video_duration", mNewsDetailParams.mFeed.getVideoDuration());
            map.put("video_size", mNewsDetailParams.mFeed.getVideoSize());
            map.put("category", mNewsDetailParams.mFeed.getCategory());
            if (mNewsDetailParams.mFeed.getUserInfo() != null) {
                map.put("author_name", mNewsDetailParams.mFeed.getUserInfo().getName());
            }
            map.put("is_stick", mNewsDetailParams.mFeed.isStick());
            map.put("cover_list", mNewsDetailParams.mFeed.getCoverImages());
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailExit(map);
            }
            if (LuckInfo.sNewsListener != null && ((mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null) || (!mNewsDetailParams.mWidgetParams.mDisableLuckView))) {
                LuckInfo.sNewsListener.onDPNewsDetailExit(map);
            }
        }
        // The exit-once callback fires on every teardown except the one caused by opening a
        // related item.
        if (!mIsClickRelated) {
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                map.put("category_name", mNewsDetailParams.mCategory);
                map.put("enter_from", mDetailLog.getEnterFrom());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailExitOnce(map);
            }
        }
        // The bridges are released before the web views are cleared. After the fields are nulled,
        // loadDetail and loadCommentUrl return early, and both ads are destroyed and dropped.
        if (mDPBridge != null) {
            mDPBridge.release();
        }
        if (mDPBridgeComment != null) {
            mDPBridgeComment.release();
        }
        DPBus.getInstance().removeListener(mBusListener);
        WebViewTweaker.tweakPauseIfFinishing(getContext(), mWebNews);
        WebViewTweaker.clearWebviewOnDestroy(mWebNews);
        WebViewTweaker.tweakPauseIfFinishing(getContext(), mWebComment);
        WebViewTweaker.clearWebviewOnDestroy(mWebComment);
        mWebNews = null;
        mWebComment = null;
        if (mExpressAd1 != null) {
            mExpressAd1.destroy();
            mExpressAd1 = null;
        }
        if (mExpressAd2 != null) {
            mExpressAd2.destroy();
            mExpressAd2 = null;
        }

        mComment2Fragment = null;
    }

    @Override
    public void showError() {
    }


    /**
     * Called when the page tracks a "click_detail" event, which can change the article's height.
     */
    private void retryMeasureWebviewHeight() {
        checkScrollLayout(50);
    }

    /**
     * The bar appears only if at least one of like, favor or share is enabled. The 44dp bottom
     * padding keeps the end of the comment section clear of the bar.
     */
    private void showBottomLayout() {
        if (mIsLike || mIsFavor || mIsShare) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomDivideLine.setVisibility(View.VISIBLE);
            mCommentScrollLayout.setPadding(0, 0, 0, UIUtil.dp2px(44));
        }
    }

    /**
     * Every layout recheck is posted with a delay so the web view can finish resizing. It is
     * skipped when the fragment is no longer attached.
     */
    private void checkScrollLayout(long delay) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (mScrollerLayout != null) {
                    mScrollerLayout.checkLayoutChange();
                }
            }
        }, delay);
    }

    /**
     * Presenter callback. Data arriving after the fragment detaches or the activity starts
     * finishing is dropped, and otherwise the list refresh is followed by a layout recheck.
     */
    @Override
    public void onLoadRelated(List relatedData) {
        if (!isAdded() || getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        mRelatedView.refresh(relatedData);
        checkScrollLayout(50);
    }

    @Override
    public boolean canBackPress() {
        // Returning false swallows the back press after closing the open reply page, and true lets
        // the host handle it.
        if (mComment2Fragment != null) {
            mComment2Fragment.close();
            return false;
        }
        return true;
    }

    /**
     * Triggered by BENewsDetailExit. When the setting allows, it queues one white-screen task that
     * holds a snapshot of the article view, the white reference color and the time since initData.
     */
    private void checkWhite() {
        if (mIsWhiteChecked) {
            return;
        }
        mIsWhiteChecked = true;
        if (SettingData.getInstance().isEnableWhiteScreenDetail()) {
            WebWhiteChecker.getInstance().addTask(
                    WebWhiteChecker.buildNewsDetailTask(mNewsDetailParams.getThirdScene(), mNewsDetailParams.getCommonParams())
                            .setBitmap(CheckWhiteUtils.pick(mWebNews))
                            .setColor(InnerManager.getContext().getResources().getColor(R.color.ttdp_white_color))
                            .setFeed(mNewsDetailParams.mFeed)
                            .setCategory(mNewsDetailParams.mCategory)
                            .setLoadTime(SystemClock.elapsedRealtime() - mStartTime)
            );
        }
    }

    //----------------------------------------------------------html加载相关-----------------------------------
    private void loadDetail() {
        // The font size is appended with "&", so the news URL is expected to carry a query
        // already. onError strips the same suffix before comparing URLs.
        if (mWebNews == null) {
            return;
        }
        String url = mNewsDetailParams.getNewsUrl();
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            url += "&font_size=xl";
        } else {
            url += "&font_size=m";
        }
        mWebNews.loadUrl(url);
    }

    private void loadCommentUrl() {
        if (mWebComment == null) {
            return;
        }
        // Same suffix rule as loadDetail, applied to the comment page URL.
        String url = mNewsDetailParams.getCommentUrl();
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            url += "&font_size=xl";
        } else {
            url += "&font_size=m";
        }
        mWebComment.loadUrl(url);
    }

    /**
     * Reads the feed directly and has no null guard of its own.
     */
    private boolean isStick() {
        return mNewsDetailParams.mFeed.isStick();
    }

    private void addComment(final String content) {
        // A group id of 0 or empty text sends nothing. On success the new comment is pushed into
        // the comment page as an "addComment" event, the scroller moves to it, and the count goes
        // up and is broadcast. Starting from the unknown -1, one added comment gives 0 and an
        // empty label.
        final long groupId = mNewsDetailParams.mFeed.getGroupId();
        if (groupId == 0) {
            return;
        }
        if (content == null || TextUtils.isEmpty(content)) {
            return;
        }
        CommentApi.addComment(groupId, content, new IApiCallback<AddCommentRsp>() {
            @Override
            public void onApiSuccess(AddCommentRsp response) {
                // The creation time is passed to UserInfoHelper to pick the avatar and name shown
                // with the new comment.
                Long createTime = response.getCreate_time();
                Java2jsMsg.create().putParam("comment_id", response.getComment_id())
                        .putParam("comment_id_str", response.getComment_id())
                        .putParam("create_time", response.getCreate_time())
                        .putParam("comment_text", response.getComment_text())
                        .putParam("user_avatar", UserInfoHelper.getInstance().getAvatar(createTime))
                        .putParam("user_name", UserInfoHelper.getInstance().getUserName(createTime))
                        .sendOn("addComment", mDPBridgeComment);
                mScrollerLayout.scrollToChild(mCommentScrollLayout);
                mDetailLog.logRtPostComment();
                mCommentCount++;
                refreshCommentCount();
                DPBus.getInstance().sendEvent(new BECommentUpdate(groupId, mCommentCount));
            }

            @Override
            public void onApiFailure(int errorCode, String message, AddCommentRsp response) {
                ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_comment_add_fail));
            }
        });
    }

    /**
     * Only the first entry's short_url is used. An empty value or a failed request leaves
     * mShortArticleUrl null, so sharing falls back to the full article URL.
     */
    private void requestShortArticleUrl() {
        if (mNewsDetailParams.mFeed == null) {
            return;
        }
        String articleUrl = mNewsDetailParams.mFeed.getArticleUrl();
        if (TextUtils.isEmpty(articleUrl)) {
            return;
        }
        ShortenUrlApi.shortenUrl(articleUrl, new IApiCallback<ShortenUrlRsp>() {
            @Override
            public void onApiSuccess(ShortenUrlRsp response) {
                String shortUrl = null;
                if (response != null) {
                    List<ShortenUrlRsp.Data> data = response.getData();
                    if (data != null && !data.isEmpty()) {
                        ShortenUrlRsp.Data d = data.get(0);
                        if (d != null) {
                            shortUrl = d.getShort_url();
                        }
                    }
                }
                if (!TextUtils.isEmpty(shortUrl)) {
                    mShortArticleUrl = shortUrl;
                }
            }

            @Override
            public void onApiFailure(int errorCode, String message, ShortenUrlRsp response) {
            }
        });
    }

    private String mShortArticleUrl;

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * An ad event fills whichever slot's code id it names. Once both slots hold ads the listener
     * removes itself, which also stops white-screen checks from exit events.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdCome) {
                BEAdCome ev = (BEAdCome) event;
                if (mCodeId1 != null && mCodeId1.equals(ev.getCodeId())) {
                    fillAd1();
                } else if (mCodeId2 != null && mCodeId2.equals(ev.getCodeId())) {
                    fillAd2();
                }
                if (mIsHasAd1 & mIsHasAd2) {
                    DPBus.getInstance().removeListener(this);
                }
            } else if (event instanceof BENewsDetailExit) {
                checkWhite();
            }
        }
    };

    private long mStartTime;
    private INewsClientListener mNewsClientListener = new INewsClientListener() {

        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);

            // Unless the article failed, finishing hides the status view and shows the bottom bar.
            // Every finish triggers a layout recheck and the host's load callback.
            if (!mIsWebNewsError && mStatusView != null) {
                mStatusView.hideAll();
                showBottomLayout();
            }
            checkScrollLayout(30);
            if (mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailLoad();
            }
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            // Progress above 90 already counts as loaded, so the status view can disappear before
            // onPageFinished arrives.
            if (progress > 90) {
                if (!mIsWebNewsError && mStatusView != null) {
                    mStatusView.hideAll();
                    showBottomLayout();
                    checkScrollLayout(30);
                }
            }
        }

        @Override
        protected void onError(String url, int errorCode, String description) {
            super.onError(url, errorCode, description);
            LG.d(TAG, "news load error: " + errorCode + ", " + description);
            if (url == null) {
                return;
            }
            // Errors are matched against the base news URL after removing the font suffix, so a
            // page loaded as U&font_size=m maps back to U. Errors for any other request are
            // ignored.
            url = url.replace("&font_size=m", "").replace("&font_size=xl", "");
            if (!url.equals(mNewsDetailParams.getNewsUrl())) {
                return;
            }
            mIsWebNewsError = true;
            if (mStatusView != null) {
                mStatusView.showError();
            }
            checkScrollLayout(30);
        }
    };

    /**
     * Same handling for the comment page, except that it never touches the bottom bar.
     */
    private INewsClientListener mCommentClientListener = new INewsClientListener() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!mIsWebCommentError && mCommentStatusView != null) {
                mCommentStatusView.hideAll();
            }
            checkScrollLayout(30);
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            if (progress > 90) {
                if (!mIsWebCommentError && mCommentStatusView != null) {
                    mCommentStatusView.hideAll();
                    checkScrollLayout(30);
                }
            }
        }

        @Override
        protected void onError(String url, int errorCode, String description) {
            super.onError(url, errorCode, description);
            LG.d(TAG, "comment load error: " + errorCode + ", " + description);
            if (url == null) {
                return;
            }
            url = url.replace("&font_size=m", "").replace("&font_size=xl", "");
            if (!url.equals(mNewsDetailParams.getCommentUrl())) {
                return;
            }
            mIsWebCommentError = true;
            if (mCommentStatusView != null) {
                mCommentStatusView.showError();
            }
            checkScrollLayout(30);
        }
    };


    private IBridgeListener mBridgeListener = new IBridgeListener() {
        @Override
        public void onJsOn(String event, Js2JavaMsg msg) {
        }

        @Override
        public void onJsInvoke(String method, Js2JavaMsg msg) {
            // The fold height is two screens minus the status bar, 48dp and 85dp, minus both ad
            // slots, with any slot of 30dp or less counted as 200dp. At density 3 with a 2000px
            // screen and a 60px status bar: 4000 - 60 - 144 - 255 = 3541, minus 600 twice gives
            // 2341px, sent as about 780dp. The best visible rect is also reset from the view's
            // current visible rect.
            if ("getArticleFoldHeight".equals(method)) {
                if (msg != null && msg.isNeedCallback()) {
                    int articleFoldHeight = UIUtil.getScreenHeight(getContext()) * 2 - UIUtil.getStatusBarHeight(
                            getContext()) - UIUtil.dp2px(48) - UIUtil.dp2px(85);
                    int defaultAdHeight = UIUtil.dp2px(200);

                    int adFakeHeight1 = mLayoutAd1.getMeasuredHeight() > UIUtil.dp2px(30) ? mLayoutAd1.getMeasuredHeight() : defaultAdHeight;
                    int adFakeHeight2 = mLayoutAd2.getMeasuredHeight() > UIUtil.dp2px(30) ? mLayoutAd2.getMeasuredHeight() : defaultAdHeight;
                    int expectHeight = articleFoldHeight - adFakeHeight1 - adFakeHeight2;
                    mWebNews.getLocalVisibleRect(mMaxVisibleRect);
                    checkScrollLayout(50L);
                    Java2jsMsg.create().setCallbackId(msg.callbackId)
                            .putParam("height", UIUtil.px2dp(expectHeight))
                            .send(mDPBridge);
                }
                if (LuckInfo.sNewsListener != null && ((mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null) || (!mNewsDetailParams.mWidgetParams.mDisableLuckView))) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                    map.put("category_name", mNewsDetailParams.mCategory);
                    map.put("enter_from", mDetailLog.getEnterFrom());
                    LuckInfo.sNewsListener.onDPNewsDetailLoadingOver(map);
                }
            } else if ("syncTotalHeight".endsWith(method)) {
                try {
                    // A missing value gives 0, and any parse failure leaves the previous height.
                    mHtmlTotalHeight = JSON.getInt(msg.params, "totalHeight", 0);
                } catch (Throwable e) {
                }
            } else if ("trackEvent".equals(method)) {
                // Page events are logged under the event name, with end_type from the widget
                // params and every key of the page's params object copied across. click_detail
                // also adds the article's ids and origin, and feed_detail_load adds the category.
                if (msg.params != null) {
                    String event = JSON.getString(msg.params, "event");
                    if ("click_detail".equals(event)) {
                        retryMeasureWebviewHeight();
                    }
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    JSONObject jsonObj = JSON.getJsonObject(msg.params, "params");
                    Map<String, Object> publicMap = new HashMap<>();
                    if (mNewsDetailParams.mWidgetParams != null) {
                        publicMap.put("end_type", mNewsDetailParams.mWidgetParams.mIsOutside ? "outside" : "inside");
                    }
                    BLogAgent agent = BLogAgent.build(mNewsDetailParams.mCategory, event,
                            mNewsDetailParams.getThirdScene(), publicMap);
                    if (jsonObj != null && jsonObj.length() > 0) {
                        Iterator<String> keys = jsonObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            agent.putObject(key, JSON.getObject(jsonObj, key));
                        }
                    }
                    if ("click_detail".equals(event)) {
                        agent.putLong("group_id", mNewsDetailParams.mFeed.getGroupId())
                                .putLong("item_id", mNewsDetailParams.mFeed.getItemId())
                                .putInt("group_source", mNewsDetailParams.mFeed.getGroupSource())
                                .putString("enter_from", mDetailLog.getEnterFrom());
                        if (!TextUtils.isEmpty(mNewsDetailParams.mCategory)) {
                            agent.putString("category_name", mNewsDetailParams.mCategory);
                        }
                        if (mNewsDetailParams.mIsRelated) {
                            agent.putLong("from_gid", mNewsDetailParams.mFromGroupId);
                        }
                    }
                    if ("feed_detail_load".equals(event)) {
                        agent.putString("category_name", mNewsDetailParams.mCategory);
                    }
                    agent.send();
                }
            } else if ("getDynamicConfig".equals(method)) {
                try {
                    // Answers the page with theme colors for its expand button, taken from the
                    // cancel-fold settings.
                    JSONObject config = JSON.build();
                    JSONObject cancel_fold = JSON.build();
                    JSON.putObject(cancel_fold, "bgColor", SettingData.getInstance().getCancelFoldBackColor());
                    JSON.putObject(cancel_fold, "fontColor", SettingData.getInstance().getCancelFoldNoticeColor());
                    JSON.putObject(config, "expandBtn", cancel_fold);
                    Java2jsMsg.create().setCallbackId(msg.callbackId)
                            .putParam("theme", config)
                            .send(mDPBridge);
                } catch (Throwable e) {
                }
            } else if ("docIsReady".equals(method)) {
                // This signal arrives on the article bridge but clears the comment status view,
                // unless the comment page has failed.
                if (!mIsWebCommentError && mCommentStatusView != null) {
                    mCommentStatusView.hideAll();
                }
            }
        }
    };

    private IBridgeListener mBridgeListenerComment = new IBridgeListener() {
        @Override
        public void onJsOn(String event, Js2JavaMsg msg) {

        }

        @Override
        public void onJsInvoke(String method, final Js2JavaMsg msg) {
            if ("jumpToPage".equals(method)) {
                // A replyDetail jump opens DrawComment2Fragment over this page in the detail
                // container, using the reply count from pageMeta. Opening it stores the fragment
                // and turns swipe-back finishing off, and closing it clears the field and turns it
                // back on.
                String pagename = JSON.getString(msg.params, "pageName");
                if ("replyDetail".equals(pagename)) {
                    String url = JSON.getString(msg.params, "url");
                    JSONObject jsonObj = JSON.getJsonObject(msg.params, "pageMeta");
                    int resultCount = JSON.getInt(jsonObj, "replyCount");
                    DrawComment2Fragment commentFragment = DrawComment2Fragment.build(
                            isV4Support(),
                            mNewsDetailParams.mFeed,
                            mNewsDetailParams.mCategory,
                            url,
                            resultCount
                    );
                    commentFragment.setThirdScene(mNewsDetailParams.getThirdScene()).setSwipeBack(true)
                            .setListener(new DrawCommentFragment.OnCommentFragmentListener() {
                                @Override
                                public void onOpen(FragProxy fragment) {
                                    if (fragment instanceof DrawComment2Fragment) {
                                        mComment2Fragment = (DrawComment2Fragment) fragment;
                                    }
                                    if (mDPNewsCallback != null) {
                                        mDPNewsCallback.onSwitchSwipeBackFinish(false);
                                    }
                                }

                                @Override
                                public void onClose(FragProxy fragment) {
                                    if (fragment instanceof DrawComment2Fragment) {
                                        if (mComment2Fragment != null) {
                                            mComment2Fragment = null;
                                        }
                                    }
                                    if (mDPNewsCallback != null) {
                                        mDPNewsCallback.onSwitchSwipeBackFinish(true);
                                    }
                                }
                            }).go(getFragmentManagerV4(), getFragmentManagerV11(), R.id.ttdp_detail_text_container);
                }
            } else if ("refreshWebviewHeight".equals(method)) {
                checkScrollLayout(50);
            } else if ("deleteComment".equals(method)) {
                // The JS callback id is captured now because the reply is sent only after the user
                // confirms and the API answers. On success the comment page is told which comment
                // went away, and the count drops and is broadcast.
                String commentId = JSON.getString(msg.params, "commentId");
                final String msgCallbackId = msg.callbackId;
                if (commentId != null && !TextUtils.isEmpty(commentId)) {
                    DeleteCommentConfirmDialogV2 dialog = DeleteCommentConfirmDialogV2.build(getContext());
                    dialog.setCallback(new ConfirmDeleteCallback() {
                        @Override
                        public void onDelete(String commentId) {
                            CommentApi.deleteComment(commentId, new IApiCallback<DeleteCommentRsp>() {
                                @Override
                                public void onApiSuccess(DeleteCommentRsp response) {
                                    Java2jsMsg.create().putParam("comment_id", response.getComment_id())
                                            .putParam("comment_id_str", response.getComment_id())
                                            .setCallbackId(msgCallbackId)
                                            .send(mDPBridgeComment);
                                    ToastUtil.show(getContext(), getContext().getString(R.string.ttdp_comment_delete_success));
                                    mDetailLog.logRtDeleteComment();
                                    mCommentCount--;
                                    refreshCommentCount();
                                    DPBus.getInstance().sendEvent(new BECommentUpdate(mNewsDetailParams.mFeed.getGroupId(),
                                            mCommentCount));
                                }

                                @Override
                                public void onApiFailure(int errorCode, String message, DeleteCommentRsp response) {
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
        }
    };

    /**
     * Under the XL font style the pen icon in the comment input box is resized, but only when its
     * params are LinearLayout params. The hint text switches to the XL pixel size.
     */
    private void fitXlFontForCommentLayout() {
        //根据字体大小，调整宽高
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            //调整尺寸
            ImageView editIv = mCommentLayout.findViewById(R.id.ttdp_icon_pen);
            ViewGroup.LayoutParams layoutParams = editIv.getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                int size = editIv.getContext().getResources().getDimensionPixelOffset(R.dimen.ttdp_input_icon_pen_size_xl);
                layoutParams.height = size;
                layoutParams.width = size;
                editIv.setLayoutParams(layoutParams);
            }
            TextView input = mCommentLayout.findViewById(R.id.ttdp_input_hint);
            float size = input.getContext().getResources().getDimension(R.dimen.ttdp_input_hint_text_size_xl);
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

    }
}
