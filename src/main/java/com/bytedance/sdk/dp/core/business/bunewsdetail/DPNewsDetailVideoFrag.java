/*
 * Shows the detail page for a video news item. It plays the feed video in a layered player, loads
 * a comment web page it talks to over a JS bridge, lists related items from the presenter, builds
 * a bottom bar of comment, like, favor and share actions, and fills up to three ad slots. initData
 * reports entry, registers the bus listener and requests ads; initView wires views and starts
 * playback; processLogic fetches related items and a short link. The flags mIsFull,
 * mIsVideoCompletion and mIsHasAd1 together decide whether the close button and the end-of-video
 * ad overlay show.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bytedance.sdk.dp.core.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.act.GRListener;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.req.CommentApi;
import com.bytedance.sdk.dp.core.api.req.ShortenUrlApi;
import com.bytedance.sdk.dp.core.api.rsp.AddCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.DeleteCommentRsp;
import com.bytedance.sdk.dp.core.api.rsp.ShortenUrlRsp;
import com.bytedance.sdk.dp.core.api.rsp.VideoModelRsp;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdLog;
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
import com.bytedance.sdk.dp.core.business.view.DPCircleImage;
import com.bytedance.sdk.dp.core.business.view.DPDetailVideoLayout;
import com.bytedance.sdk.dp.core.business.view.On7ClickListener;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggFactory;
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.business.view.digg.OnMultiDiggClickListener;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.business.web.DPWebSettings;
import com.bytedance.sdk.dp.core.business.web.DPWebView;
import com.bytedance.sdk.dp.core.business.web.WebViewTweaker;
import com.bytedance.sdk.dp.core.business.web.bridge.DPBridge;
import com.bytedance.sdk.dp.core.business.web.bridge.IBridgeListener;
import com.bytedance.sdk.dp.core.business.web.bridge.Java2jsMsg;
import com.bytedance.sdk.dp.core.business.web.bridge.Js2JavaMsg;
import com.bytedance.sdk.dp.core.business.web.news.INewsClientListener;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebChromeClient;
import com.bytedance.sdk.dp.core.business.web.news.NewsWebClient;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.AdVideoCallbackUtil;
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.ILayerListener;
import com.bytedance.sdk.dp.core.vod.IVideoListener;
import com.bytedance.sdk.dp.core.vod.layer.BottomLayer;
import com.bytedance.sdk.dp.core.vod.layer.BottomProgressLayer;
import com.bytedance.sdk.dp.core.vod.layer.ErrorLayer;
import com.bytedance.sdk.dp.core.vod.layer.FullScreenTitleLayer;
import com.bytedance.sdk.dp.core.vod.layer.GestureLayer;
import com.bytedance.sdk.dp.core.vod.layerevent.LayerEvent;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.Image;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.model.ev.BEAdCome;
import com.bytedance.sdk.dp.model.ev.BECommentUpdate;
import com.bytedance.sdk.dp.model.ev.BEFavor;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apart from the related list, which the presenter returns through onLoadRelated, everything is
 * driven by listeners set up in initData and initView. The fragment talks back to its activity
 * through the IDPNewsFrag callback, for the more button and for switching swipe-back on and off.
 */
public class DPNewsDetailVideoFrag extends FragMvpProxy<NewsDetailPresenter> implements Contract.View {

    private static final String TAG = "DPNewsDetailVideoFrag";

    private ImageView mIvClose;
    private ImageView mIvMore;
    private TextView mTvTitle;
    private DPPlayerView mPlayerView;
    private DPDetailVideoLayout mPlayerLayout;
    private DPWebView mWebComment;
    private DPCircleImage mImgAvatar;
    private TextView mTvUserName;
    private TextView mTvPublicTime;
    private FrameLayout mLayoutAd1;
    private FrameLayout mLayoutAd2;
    private ImageView mVideoAdBack;
    private ImageView mVideoAdLogo;
    private TextView mVideoAdTitle;
    private TextView mVideoAdClose;
    private TextView mVideoAdButton;
    private FrameLayout mVideoAdLayout;
    private DPNewsRelatedView mRelatedView;
    private TextView mViewMore;
    private LinearLayout mBottomLayout;
    private FrameLayout mCommentLayout;
    private NewsCommentIconView mNewsCommentIconView;
    private NewsLikeView mLikeLayout;
    private NewsLikeView mFavorLayout;
    private NewsLikeView mShareLayout;
    private DPScrollerLayout mScrollerLayout;
    private FrameLayout mCommentScrollLayout;
    private DPNewsStatusView mCommentStatusView;
    private View mBottomDivideLine;
    /**
     * Created on the first tap of the comment input and reused after that; it is dismissed when
     * the soft keyboard closes, and its text goes to addComment.
     */
    private DPCommentInputDialog mDialog;
    /**
     * Built on the first share tap that the host listener does not consume. After that the same
     * dialog is reused, and each tap gets a fresh click listener.
     */
    private DPDrawShareDialog mShareDialog;

    /**
     * Keys for the three ad requests. Slot 1 is the overlay shown after the video ends. Slot 2 is
     * the inline ad. Slot 3 is handed to the related view's listener and to the presenter. All
     * three stay null unless loadAd found widget params.
     */
    private AdKey mAdKey1;
    private AdKey mAdKey2;
    private AdKey mAdKey3;
    /**
     * Code ids of slots 1 and 2. mBusListener compares them with incoming BEAdCome events to pick
     * the slot to fill, and mCodeId1 is reported as ad_id in every slot 1 callback map.
     */
    private String mCodeId1;
    private String mCodeId2;
    /**
     * Cached ad objects. Once set, fillAd1 and fillAd2 reuse them instead of asking AdManager
     * again; slot 2's ad is destroyed in onDestroyView, while slot 1's is only dropped.
     */
    private IDPAd mNativeAd;
    private IDPAd mExpressAd2;
    /**
     * True while the player is in full screen. Only the layer listener in initPlayerView changes
     * it, and finish, canBackPress, bindAdView and the overlay close button all read it.
     */
    private boolean mIsFull = false;
    /**
     * Set once an ad has been bound to its slot, so later fill calls from retries or bus events do
     * not bind it a second time.
     */
    private boolean mIsHasAd1 = false;
    private boolean mIsHasAd2 = false;
    /**
     * isStick, getAdKey and most report builders read it and its mFeed without null checks, so a
     * detail page without a feed fails in those paths.
     */
    private final NewsDetailParams mNewsDetailParams;
    private NewsDetailLog mDetailLog;
    /**
     * Stay time in milliseconds, summed over show and hide cycles; mEnterTime is 0 while hidden,
     * so an interval is never added twice. Example: shown at 1000, hidden at 6000, shown at 9000,
     * view destroyed at 12000 gives 5000 + 3000 = 8000.
     */
    private long mTotalStayTime = 0;
    private long mEnterTime = 0;
    /**
     * Set only when the comment page itself fails to load. It keeps the status view showing the
     * error despite later page-finished or progress callbacks, until the retry button clears it.
     */
    private boolean mIsWebCommentError = false;
    /**
     * Remembers whether onFragmentHide paused a playing video, so onFragmentShow resumes only what
     * it paused and never starts a video the user had stopped.
     */
    private boolean mIsPlayingWhenInvisible = false;

    /**
     * mHasPaused makes a continue report follow only a reported pause; mHasExited stops pause
     * reports once the user has chosen to leave.
     */
    private boolean mHasPaused = false;
    private boolean mHasExited = false;
    /**
     * MAX_RETRY_TIMES = 1 allows one re-request of the video model, counted by mCurrentRetry,
     * which initData resets to 0.
     */
    private static final int MAX_RETRY_TIMES = 1;
    private int mCurrentRetry = 0;
    /**
     * Set when a related item asks to close this page; onDestroyView then skips the
     * onDPNewsDetailExitOnce callback for that exit.
     */
    private boolean mIsClickRelated = false;

    /**
     * Furthest playback position in milliseconds, used for the watched percent. Integer.MAX_VALUE
     * marks a finished video: no position or duration update can change it until prepare, first
     * frame or replay resets it to 0.
     */
    private long mMaxPassTime = 0;
    /**
     * -1 until initData copies the feed's count. Add and delete change it by one, and any value of
     * 0 or less shows no number on the comment icon.
     */
    private int mCommentCount = -1;
    private DPNewsDetailActivity.IDPNewsFrag mDPNewsCallback;
    /**
     * Forwarded into every AdKey through setAdSceneType, together with DpHelper's own flag.
     */
    private boolean mIsNeedLuckycat;

    private MultiDiggView mMultiDiggView;
    /**
     * Icon sizes in pixels, chosen by font style when each icon is first shown and reused by the
     * click handlers when they swap the icon image.
     */
    private int mLikeWidth;
    private int mLikeHeight;
    private int mFavorWidth;
    private int mFavorHeight;
    private int mShareWidth;
    private int mShareHeight;

    /**
     * Which bottom bar actions are enabled; read once from SettingData in initData.
     */
    private boolean mIsLike;
    private boolean mIsFavor;
    private boolean mIsShare;

    /**
     * Only stores its arguments. Logs, listeners, ads and views are all created later, in initData
     * and initView.
     */
    public DPNewsDetailVideoFrag(NewsDetailParams params, boolean isNeedLuckycat, DPNewsDetailActivity.IDPNewsFrag callback) {
        mNewsDetailParams = params;
        mDPNewsCallback = callback;
        this.mIsNeedLuckycat = isNeedLuckycat;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_detail_video;
    }

    /**
     * Resets the retry and exit state, then builds the detail log. If the NewsDetailLog
     * constructor throws, mDetailLog stays null and every report guarded by it in this class is
     * skipped.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCurrentRetry = 0;
        mHasExited = false;

        try {
            mDetailLog = new NewsDetailLog(mNewsDetailParams.mCategory, mNewsDetailParams.mFeed,
                    mNewsDetailParams.mIsRelated, mNewsDetailParams.mFromGroupId, mNewsDetailParams.isPush(),
                    mNewsDetailParams.getThirdScene(), getRootGid(), (mNewsDetailParams.mWidgetParams != null
                    && mNewsDetailParams.mWidgetParams.mFromShare), mNewsDetailParams.isFromBanner(),
                    mNewsDetailParams.getFromBannerGid(), mNewsDetailParams.getCommonParams());
        } catch (Throwable e) {
            LG.d(TAG, "detail log error: category or feed");
        }
        // Seeds the comment counter from the feed; without params or a feed it stays at -1 and the
        // icon shows no number.
        if(mNewsDetailParams != null && mNewsDetailParams.mFeed != null){
            mCommentCount = mNewsDetailParams.mFeed.getCommentCount();
        }

        // enterDetail() decides whether the enter event is reported at all. The same map goes to
        // the host widget listener and to the global LuckInfo listener.
        if(mDetailLog != null && mDetailLog.enterDetail()){
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
            map.put("category_name", mNewsDetailParams.mCategory);
            map.put("enter_from", mDetailLog.getEnterFrom());
            map.put("is_stick", mNewsDetailParams.mFeed.isStick());
            map.put("is_stick_protect", mNewsDetailParams.mFeed.isStickProtect());
            map.put("title", mNewsDetailParams.mFeed.getTitle());
            map.put("content_type", mNewsDetailParams.mFeed.getContentType());
            map.put("video_duration", mNewsDetailParams.mFeed.getVideoDuration());
            map.put("video_size", mNewsDetailParams.mFeed.getVideoSize());
            map.put("category", mNewsDetailParams.mFeed.getCategory());
            if(mNewsDetailParams.mFeed.getUserInfo() != null){
                map.put("author_name", mNewsDetailParams.mFeed.getUserInfo().getName());
            }
            map.put("is_stick", mNewsDetailParams.mFeed.isStick());
            map.put("cover_list", mNewsDetailParams.mFeed.getCoverImages());
            if(mNewsDetailParams.mFeed.getVideoModel() != null){
                map.put("video_width", mNewsDetailParams.mFeed.getVideoModel().getWidth());
                map.put("video_height", mNewsDetailParams.mFeed.getVideoModel().getHeight());
            }
            map.put("publish_time", mNewsDetailParams.mFeed.getPublishTime());

            final UserInfo userInfo = mNewsDetailParams.mFeed.getUserInfo();
            if (userInfo != null) {
                map.put("author_category", userInfo.getPropertyCategory());
                // The author id is reported as a hex MD5 digest cut to its first 16 characters; an
                // empty digest, or one of 16 characters or fewer, is passed unchanged. A
                // 32-character digest therefore becomes its leading 16.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                    String md5 = Encrypt.md5ToString(Encrypt.md5(userInfo.getUserId().getBytes()));
                    map.put("author_id", TextUtils.isEmpty(md5) || md5.length() <= 16 ? md5 : md5.substring(0,16));
                }
            }
            if(mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailEnter(map);
            }
            // The global listener is skipped only when widget params exist and disable the luck
            // view; with no params at all it is still called.
            if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                    || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
                LuckInfo.sNewsListener.onDPNewsDetailEnter(map);
        }
        // Registered before the ad requests, so BEAdCome events for ads that arrive later can
        // still fill their slots.
        DPBus.getInstance().addListener(mBusListener);
        loadAd();

        // Must run before initView, since showLikeFavor lays out the bottom bar from these three
        // flags.
        mIsLike = SettingData.getInstance().isFeedEnableDigg();
        mIsFavor = SettingData.getInstance().isFeedEnableFavor();
        mIsShare = SettingData.getInstance().isFeedEnableShare();
    }

    /**
     * An API-stream feed is treated as its own root and reports its own group id; otherwise the
     * root group id from the params is used. Used for the detail log and for related items.
     */
    private long getRootGid() {
        if (mNewsDetailParams.mFeed != null && mNewsDetailParams.mFeed.isApiStream()) {
            return mNewsDetailParams.mFeed.getGroupId();
        }
        return mNewsDetailParams.mRootGroupId;
    }

    /**
     * Requests all three slots only when widget params exist; without them the keys and code ids
     * stay null. Slot 1 asks for width 0. Slots 2 and 3 ask for the screen width in dp minus 8, so
     * a 360 dp screen gives 352.
     */
    private void loadAd() {
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null) {
            IDPAdListener adListener = mNewsDetailParams.mWidgetParams.mAdListener;
            mCodeId1 = mNewsDetailParams.mWidgetParams.mVideoFirstAdCodeId;
            mAdKey1 = getAdKey(mCodeId1, 0);
            loadAdLoader(mAdKey1, 3, adListener);

            mCodeId2 = mNewsDetailParams.mWidgetParams.mVideoSecondAdCodeId;
            int width = UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())) - 8;
            mAdKey2 = getAdKey(mCodeId2, width);
            loadAdLoader(mAdKey2, 2, adListener);

            mAdKey3 = getAdKey(mNewsDetailParams.mWidgetParams.mRelatedAdCodeId, width);
            loadAdLoader(mAdKey3, 2, adListener);
        }
    }

    /**
     * paramsCode takes the widget params' hashCode, so this needs mWidgetParams non-null, which
     * loadAd checks before calling. Height is always 0, and the scene type mixes mIsNeedLuckycat
     * with DpHelper's flag.
     */
    private AdKey getAdKey(String codeId, int imgW) {
        return AdKey.obtain(mNewsDetailParams.getThirdScene())
                .codeId(codeId)
                .commonParams(mNewsDetailParams.getCommonParams())
                .paramsCode(mNewsDetailParams.mWidgetParams.hashCode())
                .category(mNewsDetailParams.mCategory)
                .width(imgW)
                .setAdSceneType(mIsNeedLuckycat, DpHelper.getInstance().getIsFromLuckycat())
                .height(0);
    }

    /**
     * Builds a loader for the scene type, then calls hasAd on the key. When an ad for a code id
     * arrives, mBusListener fills the matching slot from the resulting BEAdCome event.
     */
    private void loadAdLoader(AdKey key, int sceneType, IDPAdListener listener) {
        AdManager.inst().buildAdLoader(sceneType, key, listener);
        AdManager.inst().hasAd(key, 0);
    }

    /**
     * Looks up views and wires the player, which starts playback, the title and author row, the
     * bottom bar, the comment web view and the ads. Stick items, and stick-protect items when
     * settings disallow ads there, get no ads and no related list.
     */
    @Override
    protected void initView(View rootView) {
        mIvClose = findById(R.id.ttdp_detail_video_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvMore = findById(R.id.ttdp_detail_video_more);
        int exTouch = UIUtil.dp2px(15);
        // The small more icon gets a 15 dp touch delegate, so taps near it still reach its
        // listener.
        UIUtil.expandViewTouchDelegate(mIvMore, exTouch, exTouch, 0, exTouch);
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDPNewsCallback != null) {
                    mDPNewsCallback.onClickMore();
                }
            }
        });
        mScrollerLayout = findById(R.id.ttdp_detail_video_scroller_layout);
        mCommentStatusView = findById(R.id.ttdp_detail_video_web_comment_error);
        // The status text picks the xl dimension only under the FONT_XL style; any other style
        // uses the normal size.
        final float commentStatusTextSize = DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                mCommentStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size_xl) :
                mCommentStatusView.getContext().getResources().getDimension(R.dimen.ttdp_status_text_view_size);
        mCommentStatusView.setTextSize(commentStatusTextSize);
        mPlayerLayout = findById(R.id.ttdp_detail_video_layout);
        mPlayerView = findById(R.id.ttdp_detail_video_player);
        mPlayerView.setTag(R.id.ttdp_id_dpplayer_view_host, "NewsDetailVideo");
        // initPlayerView calls startVideo at its end, so the video is already loading while the
        // rest of the page is bound below.
        initPlayerView();
        mTvTitle = findById(R.id.ttdp_detail_video_title);
        mWebComment = findById(R.id.ttdp_detail_video_web_comment);
        mImgAvatar = findById(R.id.ttdp_detail_video_avatar);
        mTvUserName = findById(R.id.ttdp_detail_video_name);
        mTvPublicTime = findById(R.id.ttdp_detail_video_ptime);
        mLayoutAd1 = findById(R.id.ttdp_detail_video_ad1);
        mLayoutAd2 = findById(R.id.ttdp_detail_video_ad2);
        mVideoAdBack = findById(R.id.ttdp_detail_video_ad_back);
        mVideoAdLogo = findById(R.id.ttdp_detail_video_ad_logo);
        mVideoAdTitle = findById(R.id.ttdp_detail_video_ad_title);
        mVideoAdClose = findById(R.id.ttdp_detail_video_ad_close_btn);
        mVideoAdButton = findById(R.id.ttdp_news_full_ad_button_text);
        mVideoAdLayout = findById(R.id.ttdp_detail_video_ad_layout);
        mRelatedView = findById(R.id.ttdp_detail_video_related_view);

        mViewMore = findById(R.id.ttdp_detail_video_look_more);
        mBottomLayout = findById(R.id.ttdp_news_bottom_layout);
        mBottomDivideLine = findById(R.id.ttdp_news_bottom_divide_line);
        mCommentScrollLayout = findById(R.id.ttdp_news_comment_scroll_layout);
        mLikeLayout = new NewsLikeView(getContext());
        mFavorLayout = new NewsLikeView(getContext());
        mShareLayout = new NewsLikeView(getContext());
        mNewsCommentIconView = new NewsCommentIconView(getContext());
        // Inflated without attaching it. showComment adds it to the bottom bar only when writing
        // comments is enabled; fitXlFontForCommentLayout still reads its children either way.
        mCommentLayout = (FrameLayout)LayoutInflater.from(getContext()).inflate(R.layout.ttdp_comment_view, mBottomLayout, false);


        // Passes -1 to setMaxShow and hides the button. onLoadRelated shows the button again only
        // while the related view reports hidden items.
        mViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRelatedView != null) {
                    mRelatedView.setMaxShow(-1);
                }
                mViewMore.setVisibility(View.GONE);
            }
        });
        // The initial cap on the number of related items shown comes from settings.
        mRelatedView.setMaxShow(SettingData.getInstance().getVideoDetailRelatedNum());
        mRelatedView.setListener(new RelatedAdapter.IRelatedListener() {
            @Override
            public void close() {
                // Marking this before finishing lets onDestroyView tell a related-item close apart
                // from a normal exit.
                mIsClickRelated = true;
                if (getMyActivity() != null)
                    getMyActivity().finish();
            }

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
            public long getFromGroupId() {
                return mNewsDetailParams.mFeed.getGroupId();
            }

            @Override
            public void onItemClose(View v, int pos) {
                // Removes the item at the given position from the related list.
                mRelatedView.remove(pos);
            }
        });

        mCommentStatusView.showLoading();
        // Retry does nothing while offline. Otherwise it clears the error flag before reloading,
        // so the next page-finished callback can hide the status view, and it also retries both ad
        // slots.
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
        // seven clicks on the title copy the news url
        mTvTitle.setOnClickListener(new On7ClickListener() {
            @Override
            protected void onSevenClick() {
                super.onSevenClick();
                // A missing params object or an empty news URL ends the handler without copying or
                // toasting.
                if (mNewsDetailParams == null) {
                    return;
                }
                String articleUrl = mNewsDetailParams.getNewsUrl();
                if (TextUtils.isEmpty(articleUrl)) {
                    return;
                }
                ToolUtils.copyToClipboard(getContext(), articleUrl);
                ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_str_copy_success));
            }
        });

        mTvTitle.setText(mNewsDetailParams.getTitle());
        mTvPublicTime.setText(mNewsDetailParams.getPublishTime());
        mTvUserName.setText(mNewsDetailParams.getUserName());
        // The avatar is decoded as RGB_565 and resized to 14x14 dp, with the default head image as
        // placeholder, which keeps the bitmap small.
        Picasso.with(getContext())
                .load(mNewsDetailParams.getUserAvatar())
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_head)
                .resize(UIUtil.dp2px(14), UIUtil.dp2px(14))
                .noFade()
                .into(mImgAvatar);

        // Order matters here. showLikeFavor adds bar children in call order, and initWebView sets
        // the clients and the bridge before loadCommentUrl starts loading.
        showLikeFavor();
        initWebView();
        loadCommentUrl();
        // Slot 1 starts hidden. fillAd1 shows it only after the video has completed.
        mLayoutAd1.setVisibility(View.GONE);
        boolean isStickProtect = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (!isStick() && !isStickProtect) {
            fillAd1();
            fillAd2();
        } else {
            mLayoutAd1.setVisibility(View.GONE);
            mLayoutAd2.setVisibility(View.GONE);
            mRelatedView.setVisibility(View.GONE);
            mViewMore.setVisibility(View.GONE);
        }
        fitXlFont();
        fitXlFontForCommentLayout();
    }

    /**
     * Each of the seven combinations with at least one flag on has a branch. Each show call adds
     * either its icon or an empty placeholder, so the call order sets left-to-right positions.
     * Like only gives share placeholder, favor placeholder, then the like icon at the right end.
     * With all flags off, the bar and divider are hidden and the comment area loses its bottom
     * padding.
     */
    private void showLikeFavor() {
        if (mIsLike || mIsFavor || mIsShare) {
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
            } else if (!mIsLike && mIsFavor && !mIsShare) {
                showShare();
                showLike();
                showFavor();
            } else if (mIsLike && !mIsFavor && mIsShare) {
                showFavor();
                showLike();
                showShare();
            } else if (mIsLike && mIsFavor && !mIsShare) {
                showShare();
                showLike();
                showFavor();
            }
        } else {
            mBottomLayout.setVisibility(View.GONE);
            mBottomDivideLine.setVisibility(View.GONE);
            mCommentScrollLayout.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * With writing enabled, the input box takes the remaining width (weight 1) and the comment
     * icon wraps its content with a 15 dp margin. With writing disabled there is no input box, and
     * the icon takes weight 1 itself.
     */
    private void showComment() {
        if (SettingData.getInstance().getEnableWriteComment()) {
            // Height wraps content under FONT_XL; otherwise it uses the fixed like-layout height.
            LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(0,
                    (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                            LinearLayout.LayoutParams.WRAP_CONTENT :
                            getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height)));
            commentParams.weight = 1;
            commentParams.rightMargin = UIUtil.dp2px(15);
            mCommentLayout.setLayoutParams(commentParams);
            mBottomLayout.addView(mCommentLayout);

            mCommentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mDialog == null) {
                        mDialog = DPCommentInputDialog.newInstance(getContext(), new DPCommentInputDialog.IInputFinishCallback() {
                            @Override
                            public void sendStr(String str) {
                                addComment(str);
                            }
                        }, getResources().getString(R.string.ttdp_comment_base_msg2));
                    }
                    mDialog.show();
                    // The log is dereferenced without a check here, unlike the icon handler below.
                    mDetailLog.logCommentWriteButton();
                }
            });

            // While the keyboard is up, the bottom bar and divider are hidden so they do not sit
            // above the input. When it closes they come back and the input dialog is dismissed.
            SoftKeyboardStateHelper softKeyboardStateHelper = new
                    SoftKeyboardStateHelper(mCommentLayout);
            softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                @Override
                public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                    mBottomDivideLine.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.GONE);
                }

                @Override
                public void onSoftKeyboardClosed() {
                    mBottomDivideLine.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                }
            });
        }

        // Tapping the comment icon scrolls the page to the comment web area and logs the comment
        // entry when a log exists.
        mNewsCommentIconView.setOnClickListener(v -> {
            mScrollerLayout.scrollToChild(mCommentScrollLayout);
            if (null != mDetailLog) {
                mDetailLog.enterComment();
            }
        });
        mNewsCommentIconView.showComment(!SettingData.getInstance().getEnableWriteComment());
        LinearLayout.LayoutParams commentIconParams;
        if (SettingData.getInstance().getEnableWriteComment()) {
            commentIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            commentIconParams.rightMargin = UIUtil.dp2px(15);
        } else {
            commentIconParams = new LinearLayout.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
            commentIconParams.weight = 1;
        }
        mNewsCommentIconView.setLayoutParams(commentIconParams);
        mBottomLayout.addView(mNewsCommentIconView);
        refreshCommentCount();
    }

    /**
     * Positive counts are formatted by likeCountConvert with 2 as its second argument. Zero, a
     * negative count after deletes, or the unset -1 clear the text.
     */
    private void refreshCommentCount(){
        if(mCommentCount > 0) {
            mNewsCommentIconView.setCount(ToolUtils.likeCountConvert(mCommentCount, 2));
        }else {
            mNewsCommentIconView.setCount("");
        }
    }

    /**
     * The digg view is created once and reused. The icon shows as liked when either the feed flag
     * or LikeCache says so for this group id, so a like stored in the cache from elsewhere still
     * shows here.
     */
    private void showLike() {
        if (mIsLike) {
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
            if (mNewsDetailParams.mFeed != null && (mNewsDetailParams.mFeed.isLike() ||
                    LikeCache.inst().isLike(mNewsDetailParams.mFeed.getGroupId()))) {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text,
                        mLikeWidth, mLikeHeight);
            } else {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text,
                        mLikeWidth, mLikeHeight);
            }
            addIcon(mLikeLayout);
            // A touch listener rather than a click listener, so mMultiDiggClickListener sees raw
            // motion events for the digg animation.
            mLikeLayout.setOnTouchListener(mMultiDiggClickListener);
        } else {
            // A disabled action still takes a slot as an empty view, so the enabled icons keep
            // their intended positions.
            NewsLikeEmptyView view = new NewsLikeEmptyView(getContext());
            addIcon(view);
        }
    }

    /**
     * Same layout rules as showLike: the favored state is the feed flag or the LikeCache entry for
     * this group id.
     */
    private void showFavor() {
        if (mIsFavor) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                mFavorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width_xl);
                mFavorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height_xl);
            } else {
                mFavorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
                mFavorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            }
            if (mNewsDetailParams.mFeed != null && (mNewsDetailParams.mFeed.isFavor() ||
                    LikeCache.inst().isFavor(mNewsDetailParams.mFeed.getGroupId()))) {
                updateIcon(mFavorLayout, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text,
                        mFavorWidth, mFavorHeight);
            } else {
                updateIcon(mFavorLayout, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text,
                        mFavorWidth, mFavorHeight);
            }
            addIcon(mFavorLayout);
            // Toggles from the combined state and writes the new state to both the feed and the
            // cache, so they agree afterwards. Example: favored before gives the unfavor icon, a
            // cancel toast, the cache entry removed, and BEFavor sent with favor false.
            mFavorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNewsDetailParams.mFeed == null) {
                        return;
                    }
                    long groupId = mNewsDetailParams.mFeed.getGroupId();
                    boolean isFavor = mNewsDetailParams.mFeed.isFavor() || LikeCache.inst().isFavor(groupId);
                    if (isFavor) {
                        updateIcon(mFavorLayout, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text,
                                mFavorWidth, mFavorHeight);
                        mNewsDetailParams.mFeed.setFavor(false);
                        ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_news_favor_cancel_text));
                        LikeCache.inst().removeFavor(groupId);
                    } else {
                        updateIcon(mFavorLayout, R.drawable.ttdp_news_favor,
                                R.string.ttdp_news_has_favor_text, mFavorWidth, mFavorHeight);
                        mNewsDetailParams.mFeed.setFavor(true);
                        ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_news_favor_success_text));
                        LikeCache.inst().addFavor(groupId);
                    }
                    new BEFavor().setGroupId(groupId).setFavor(!isFavor).send();
                    // The host callback fires only when the log accepts the favorite event and a
                    // widget listener exists; is_favor carries the new state, because setFavor ran
                    // above.
                    if (mDetailLog != null && mDetailLog.favorite() && mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mIsFavor) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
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
                        map.put("is_favor", mNewsDetailParams.mFeed.isFavor());
                        mNewsDetailParams.mWidgetParams.mListener.onDPNewsFavor(map, new BaseNativeData(mNewsDetailParams.mFeed, mNewsDetailParams.mCategory));
                    }
                }
            });
        } else {
            NewsLikeEmptyView view = new NewsLikeEmptyView(getContext());
            addIcon(view);
        }
    }

    /**
     * The share icon never changes state, so it is drawn once with the same image and text.
     */
    private void showShare() {
        if (mIsShare) {
            if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
                mShareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width_xl);
                mShareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height_xl);
            } else {
                mShareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
                mShareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            }
            updateIcon(mShareLayout, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text,
                    mShareWidth, mShareHeight);
            addIcon(mShareLayout);
            mShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // shareMap carries id, title, author, publish time, abstract, link and cover
                    // URLs; with no feed it stays empty and is still offered to the listener.
                    HashMap<String, Object> shareMap = new HashMap<>();
                    Feed feed = mNewsDetailParams.mFeed;
                    if (feed != null) {
                        shareMap.put("group_id", feed.getGroupId());
                        shareMap.put("title", feed.getTitle());
                        shareMap.put("author_name", feed.getUserInfo() != null ? feed.getUserInfo().getName() : "");
                        shareMap.put("publish_time", feed.getPublishTime());
                        final String abstractStr = feed.getAbstract();
                        if (abstractStr.length() > 60) {
                            shareMap.put("news_desc", abstractStr.subSequence(0, 59));
                        } else {
                            shareMap.put("news_desc", abstractStr);
                        }

                        // Uses the short URL once requestShortArticleUrl has stored one; until
                        // then the full article URL is shared.
                        String articleUrl = TextUtils.isEmpty(mShortArticleUrl) ? feed.getArticleUrl() : mShortArticleUrl;
                        shareMap.put("detail_link", articleUrl);
                        List<Image> coverImages = feed.getCoverImages();
                        if (coverImages != null && !coverImages.isEmpty()) {
                            List<String> coverList = new ArrayList<>();
                            for (Image img : coverImages) {
                                coverList.add(img.getUrl());
                            }
                            shareMap.put("cover_list", coverList);
                        }
                    }

                    // A host listener that returns true takes over sharing, and the built-in
                    // dialog is not shown.
                    IDPNewsListener newsListener = mNewsDetailParams.getListener();
                    if (newsListener != null && newsListener.onDPNewsClickShare(shareMap)) {
                        return;
                    }

                    if (mShareDialog == null) {
                        mShareDialog = DPNewsShareDialog.build(getMyActivity());
                    }

                    // The listener is replaced on every tap so it captures this tap's shareMap.
                    // "share" hands the map to the host listener again; "copy_link" copies only
                    // the short URL and does nothing until it exists; "privacy_setting" opens the
                    // privacy page.
                    mShareDialog.setListener(new DPDrawShareDialog.OnShareDialogListener() {
                        @Override
                        public void onClick(String tag) {
                            switch (tag) {
                                case "share":
                                    IDPNewsListener newsListener = mNewsDetailParams.getListener();
                                    if (newsListener != null) {
                                        newsListener.onDPNewsClickShare(shareMap);
                                    }
                                    break;
                                case "copy_link":
                                    if (!TextUtils.isEmpty(mShortArticleUrl)) {
                                        ToolUtils.copyToClipboard(InnerManager.getContext(), mShortArticleUrl);
                                        ToastUtil.show(InnerManager.getContext(),
                                                InnerManager.getContext().getResources().getString(R.string.ttdp_str_copy_success));
                                    }
                                    break;
                                case "privacy_setting":
                                    DPPrivacySettingActivity.go(mNewsDetailParams.mCategory, mNewsDetailParams.getThirdScene());
                                    break;
                            }
                        }
                    });
                    // Only the copy entry depends on state, shown when a feed exists; dislike,
                    // report and mine entries are switched off for this page.
                    mShareDialog.setShowDislike(false);
                    mShareDialog.setShowCopy(mNewsDetailParams.mFeed != null);
                    mShareDialog.setShowReport(false);
                    mShareDialog.setShowMine(false);
                    mShareDialog.show();
                }
            });
        } else {
            NewsLikeEmptyView view = new NewsLikeEmptyView(getContext());
            addIcon(view);
        }
    }

    /**
     * Text and divider appear only when writing comments is disabled, the wide layout; with the
     * input box present the icons are image-only. A null layout is ignored.
     */
    private void updateIcon(NewsLikeView likeLayout, int resId, int textRequest, int width, int height) {
        if (likeLayout == null) {
            return;
        }
        likeLayout.setText(getContext().getString(textRequest));
        likeLayout.showText(!SettingData.getInstance().getEnableWriteComment());
        likeLayout.showDivider(!SettingData.getInstance().getEnableWriteComment());
        likeLayout.setImage(resId);
        likeLayout.setImageSize(width, height);
    }


    /**
     * With the input box, each icon gets a fixed 30 dp width and a 15 dp right margin. Without it,
     * icons share the width equally at weight 1. Height wraps content under FONT_XL and is fixed
     * otherwise; a null view is ignored.
     */
    private void addIcon(View likeLayout) {
        if (likeLayout == null) {
            return;
        }
        if (SettingData.getInstance().getEnableWriteComment()) {
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(UIUtil.dp2px(30),
                    (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                            LinearLayout.LayoutParams.WRAP_CONTENT :
                            getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height)));
            iconParams.rightMargin = UIUtil.dp2px(15);
            likeLayout.setLayoutParams(iconParams);
            mBottomLayout.addView(likeLayout);
        } else {
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0,
                    (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL ?
                            LinearLayout.LayoutParams.WRAP_CONTENT :
                            getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height)));
            iconParams.weight = 1;
            likeLayout.setLayoutParams(iconParams);
            mBottomLayout.addView(likeLayout);
        }
    }

    private void finish() {
        // Set before either branch, so pause reports stop from this tap on.
        mHasExited = true;
        // In full screen the tap only leaves full screen; a later tap, when not full screen,
        // closes the activity.
        if (mIsFull && mPlayerView != null) {
            // leave full screen first
            mPlayerView.send(LayerEvent.build(LayerEvent.EXIT_FULL_SCREEN));
        } else if (getMyActivity() != null) {
            getMyActivity().finish();
        }
    }

    /**
     * Returns early for stick content, for an already bound slot, or when no cached or loaded ad
     * exists. Otherwise it binds the ad once, centers its view, and hides the slot when the user
     * picks a dislike reason.
     */
    private void fillAd2() {
        boolean isStickProtect = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (isStick() || isStickProtect) {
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
        View adView = ad.getAdView();
        if (adView != null) {
            mLayoutAd2.removeAllViews();
            mLayoutAd2.addView(adView);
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
     * Reads mFeed directly, so it needs a feed; initView, processLogic and both fill methods call
     * it.
     */
    private boolean isStick() {
        return mNewsDetailParams.mFeed.isStick();
    }

    /**
     * Called from the bus, the retry button and onCompletion. The first block only sets
     * visibility: after completion a bound ad is shown and the close button hidden; before
     * completion the slot stays hidden. The rest binds a cached or new ad once, then shows it if
     * the video has already ended.
     */
    private void fillAd1() {
        boolean isStickProtect = mNewsDetailParams.isStickProtect() && !SettingData.getInstance().isStickProtectShowAd();
        if (isStick() || isStickProtect) {
            return;
        }
        if (mIsVideoCompletion) {
            if (mIsHasAd1) {
                mLayoutAd1.setVisibility(View.VISIBLE);
                mIvClose.setVisibility(View.GONE);
            }
        } else {
            mLayoutAd1.setVisibility(View.GONE);
        }
        if (mIsHasAd1) {
            return;
        }
        IDPAd ad = mNativeAd;
        if (ad == null) {
            ad = AdManager.inst().getAd(mAdKey1);
            if (ad == null) {
                return;
            }
        }
        mNativeAd = ad;
        mIsHasAd1 = true;
        bindAdView(ad);
        if (mIsVideoCompletion && mIsHasAd1) {
            mLayoutAd1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close drawable gets bounds from -6 dp to 8 dp wide and 0 to 14 dp tall, a 14 dp square
     * shifted left, placed to the right of the close text. The title is set only in full screen,
     * cut by omittedString at 40.
     */
    private void bindAdView(IDPAd ad) {
        if (ad == null) {
            return;
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_close);
        drawable.setBounds(-UIUtil.dp2px(6), 0, UIUtil.dp2px(8), UIUtil.dp2px(14));
        mVideoAdClose.setCompoundDrawables(null, null, drawable, null);
        if (mIsFull) {
            mVideoAdTitle.setText(ToolUtils.omittedString(ad.getTitle(), 40));
        }
        mVideoAdButton.setText(ad.getButtonText());
        mVideoAdLogo.setImageBitmap(ad.getAdLogo());
        final View adView = ad.getAdView();
        // Attached only when the ad view has no parent; Android's addView throws for a child that
        // already has one.
        if (adView != null && adView.getParent() == null) {
            mVideoAdLayout.removeAllViews();
            mVideoAdLayout.addView(adView);
            AdUtils.centerAd(mVideoAdLayout);
        }

        setNativeAdListener(ad);
    }

    /**
     * A throw anywhere in this wiring is caught and discarded, and listeners after that point stay
     * unset.
     */
    private void setNativeAdListener(IDPAd ad) {
        if (null == ad) {
            return;
        }
        try {
            // Closing hides only the overlay. The page close button comes back unless the player
            // is in full screen, where it stays hidden.
            mVideoAdClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutAd1.setVisibility(View.GONE);
                    mIvClose.setVisibility(mIsFull ? View.GONE : View.VISIBLE);
                }
            });


                mVideoAdBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
               // Extra media info is read once and merged last into each callback map, so its keys
               // replace ad_id or request_id if the names collide.
               final Map extraMap = ad.getMediaExtraInfo();

                // The whole ad layout is the click area and the button is the creative area. Both
                // kinds of click log through mAdKey1 and report onDPAdClicked.
                List<View> clickViews = new ArrayList<>();
                clickViews.add(mVideoAdLayout);
                List<View> creativeViews = new ArrayList<>();
                creativeViews.add(mVideoAdButton);
                ad.registerViewForInteraction(mVideoAdLayout, clickViews, creativeViews,
                        new IDPAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, IDPAd ad) {
                                AdLog.getInstance().sendAdClick(mAdKey1, null, false, -1, null);
                                if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ad_id", mCodeId1);
                                    map.put("request_id", ad.getRequestId());
                                    if (extraMap != null) {
                                        map.putAll(extraMap);
                                    }
                                    mNewsDetailParams.mWidgetParams.mAdListener.onDPAdClicked(map);
                                }
                            }

                            @Override
                            public void onAdCreativeClick(View view, IDPAd ad) {
                                AdLog.getInstance().sendAdClick(mAdKey1, null, false, -1, null);
                                if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ad_id", mCodeId1);
                                    map.put("request_id", ad.getRequestId());
                                    if (extraMap != null) {
                                        map.putAll(extraMap);
                                    }
                                    mNewsDetailParams.mWidgetParams.mAdListener.onDPAdClicked(map);
                                }
                            }

                            @Override
                            public void onAdShow(IDPAd ad) {
                                AdLog.getInstance().sendAdShow(mAdKey1, null, false, -1);
                                if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ad_id", mCodeId1);
                                    map.put("request_id", ad.getRequestId());
                                    if (extraMap != null) {
                                        map.putAll(extraMap);
                                    }
                                    mNewsDetailParams.mWidgetParams.mAdListener.onDPAdShow(map);
                                }
                            }
                        });
                // Video ad events are logged against mAdKey1 and, when an ad listener exists,
                // forwarded with durations added by AdVideoCallbackUtil. Load and progress events
                // are ignored.
                ad.setVideoAdListener(new IDPAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(IDPAd ad) {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        AdLog.getInstance().sendAdPlayFail(mAdKey1, null, false, -1);
                    }

                    @Override
                    public void onVideoAdStartPlay(IDPAd ad) {
                        AdLog.getInstance().sendAdPlay(mAdKey1, null, false, -1);
                        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                            Map<String, Object> map = new HashMap<>();
                            AdVideoCallbackUtil.addCallbackParams(map, mCodeId1, ad);
                            AdVideoCallbackUtil.addTotalDuration(ad.getVideoDuration(), map);
                            if (extraMap != null) {
                                map.putAll(extraMap);
                            }
                            mNewsDetailParams.mWidgetParams.mAdListener.onDPAdPlayStart(map);
                        }
                    }

                    @Override
                    public void onVideoAdPaused(IDPAd ad, long playCurrentPosition, long playDuration) {
                        AdLog.getInstance().sendAdPause(mAdKey1, null, false, -1);
                        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                            Map<String, Object> map = new HashMap<>();
                            AdVideoCallbackUtil.addCallbackParams(map, mCodeId1, ad);
                            AdVideoCallbackUtil.addTotalDuration(playDuration, map);
                            AdVideoCallbackUtil.addCurrentDuration(playCurrentPosition, map);
                            if (extraMap != null) {
                                map.putAll(extraMap);
                            }
                            mNewsDetailParams.mWidgetParams.mAdListener.onDPAdPlayPause(map);
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(IDPAd ad) {
                        AdLog.getInstance().sendAdContinue(mAdKey1, null, false, -1);
                        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                            Map<String, Object> map = new HashMap<>();
                            AdVideoCallbackUtil.addCallbackParams(map, mCodeId1, ad);
                            if (extraMap != null) {
                                map.putAll(extraMap);
                            }
                            mNewsDetailParams.mWidgetParams.mAdListener.onDPAdPlayContinue(map);
                        }
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete(IDPAd ad, long playDuration) {
                        AdLog.getInstance().sendAdComplete(mAdKey1, null, false, -1);
                        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mAdListener != null) {
                            Map<String, Object> map = new HashMap<>();
                            AdVideoCallbackUtil.addCallbackParams(map, mCodeId1, ad);
                            AdVideoCallbackUtil.addTotalDuration(playDuration, map);
                            if (extraMap != null) {
                                map.putAll(extraMap);
                            }
                            mNewsDetailParams.mWidgetParams.mAdListener.onDPAdPlayComplete(map);
                        }
                    }
                });


        } catch (Throwable e) {

        }
    }

    /**
     * Set only in requestVideoWhenExpired: true after the re-request fails, false after it
     * succeeds.
     */
    private boolean mIsErrorViewShow;
    /**
     * The override reveals the error view, with the retry part hidden, only while mIsErrorViewShow
     * is set; other error calls leave the layer as it is.
     */
    private final ErrorLayer mErrorLayer = new ErrorLayer(getContext()) {
        @Override
        public void onError(int code, String message, Throwable throwable) {
            if (mIsErrorViewShow) {
                setRetryLayoutVisible(false);
                setErrorViewShow(true);
            }
        }
    };

    /**
     * Sets listeners and layers, then starts playback. A null player view skips all of it.
     */
    private void initPlayerView() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setVideoListener(mVideoListener);
        mPlayerView.setLooping(false);
        mPlayerView.setLayerListener(new ILayerListener() {
            @Override
            public void onLayerEvent(LayerEvent event) {
                // 31: entered full screen, 32: left full screen
                if (event.getEventId() == LayerEvent.FULL_SCREEN_ENTERED) {
                    // Entering full screen hides the page close button, refreshes the overlay
                    // title, turns off swipe-back and tells the host the screen is now landscape.
                    mIsFull = true;
                    mPlayerLayout.notifyFullScreen(true);
                    mIvClose.setVisibility(View.GONE);
                    updateAd1VideoSize();
                    if (mDPNewsCallback != null) {
                        mDPNewsCallback.onSwitchSwipeBackFinish(false);
                    }
                    notifyFullScreenForDev(true);
                } else if (event.getEventId() == LayerEvent.FULL_SCREEN_LEFT) {
                    mIsFull = false;
                    mPlayerLayout.notifyFullScreen(false);
                    // On leaving full screen the close button returns only if the video has not
                    // ended, because the end overlay keeps it hidden.
                    if (!mIsVideoCompletion) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                    updateAd1VideoSize();
                    if (mDPNewsCallback != null) {
                        mDPNewsCallback.onSwitchSwipeBackFinish(true);
                    }
                    notifyFullScreenForDev(false);
                }
            }
        });
        // Layers are added in this order: gestures, full-screen title, bottom bar, progress bar,
        // then the error layer.
        mPlayerView.addLayer(new GestureLayer(getContext()));
        FullScreenTitleLayer fullScreenTitleLayer = new FullScreenTitleLayer(getContext());
        fullScreenTitleLayer.setTitle(mNewsDetailParams.getTitle());
        mPlayerView.addLayer(fullScreenTitleLayer);
        mPlayerView.addLayer(new BottomLayer(getContext()));
        mPlayerView.addLayer(new BottomProgressLayer(getContext()));
        mPlayerView.addLayer(mErrorLayer);
        // Retry re-inits the player and restarts from the params' source only when a network is
        // active; offline it shows a toast instead.
        mErrorLayer.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = InnerManager.getContext();
                if (!NetworkUtils.isActive(context)) {
                    ToastUtil.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }
                mPlayerView.retryByInit();
                mPlayerView.setLooping(false);
                startVideo();
            }
        });
        // onCompletion left mMaxPassTime at Integer.MAX_VALUE. Resetting it to 0 here lets the
        // replay's own progress be measured instead of a fixed 100 percent.
        mErrorLayer.setOnClickRePlay(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaxPassTime = 0;
                mDetailLog.resetVideo();
                mPlayerView.retryByInit();
                mPlayerView.setLooping(false);
                startVideo();
            }
        });

        startVideo();
    }

    /**
     * Reports landscape or portrait, with the group id and category, only when the params carry a
     * news listener.
     */
    private void notifyFullScreenForDev(boolean isFull) {
        if (mNewsDetailParams.getListener() != null) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("group_id", mNewsDetailParams.mFeed.getGroupId());
            param.put("category_name", mNewsDetailParams.mCategory);
            param.put("screen_orientation", isFull ? "landscape" : "portrait");
            mNewsDetailParams.getListener().onDPNewsVideoDetailOrientation(param);
        }
    }


    /**
     * Runs on each full-screen change. The overlay title appears only in full screen, cut at 40 by
     * omittedString. The overlay is then cleared, and a bound ad view is re-added when free,
     * including when it was the overlay's own child before the clear.
     */
    private void updateAd1VideoSize() {
        if (mIsFull && mNativeAd != null) {
            mVideoAdTitle.setText(ToolUtils.omittedString(mNativeAd.getTitle(), 40));
        } else {
            mVideoAdTitle.setText("");
        }
        if (mIsHasAd1 && mNativeAd != null) {
            View adView = mNativeAd.getAdView();
            if (adView != null) {
                mVideoAdLayout.removeAllViews();
                if (adView.getParent() == null) {
                    mVideoAdLayout.addView(adView);
                }
            }
        }
    }

    /**
     * Re-requests the video model by video id, e.g. when the play url has expired.
     */
    private void requestVideoWhenExpired() {
        // Without a feed video id it returns with no request and no video-over report.
        if (mNewsDetailParams == null || mNewsDetailParams.mFeed == null || mNewsDetailParams.mFeed.getVideoId() == null) {
            return;
        }
        ApiManager.getInstance().videoModel(null, mNewsDetailParams.mFeed.getVideoId(), new IApiCallback<VideoModelRsp>() {
            @Override
            public void onApiSuccess(VideoModelRsp data) {
                // Results are ignored once the activity is finishing.
                if ((getMyActivity() != null && getMyActivity().isFinishing())) {
                    return;
                }
                mIsErrorViewShow = false;
                try {
                    VideoM videoM = data.getData();
                    if (videoM != null && videoM.getVideoId() != null && videoM.getOriginal() != null) {
                        // The new model is applied only when the feed has no model, its id is
                        // empty, or the ids match, so a response for another video is dropped.
                        if (mNewsDetailParams.mFeed.getVideoModel() == null
                                || TextUtils.isEmpty(mNewsDetailParams.mFeed.getVideoModel().getVideoId())
                                || videoM.getVideoId().equals(mNewsDetailParams.mFeed.getVideoModel().getVideoId())) {
                            mNewsDetailParams.mFeed.setVideoModel(videoM);
                            startVideo();
                        }
                    }
                } catch (Throwable e) {}
            }

            @Override
            public void onApiFailure(int code, String message, VideoModelRsp baseRsp) {
                // On failure the error layer shows its view, since the flag is now set, and the
                // video-over report goes out.
                mIsErrorViewShow = true;
                mErrorLayer.onError(code, message, null);
                sendVideoOverEvent(false);
            }
        });
    }

    /**
     * Prefers the params' video object and falls back to the video model only when no video object
     * exists; used by the first start, retry, replay and the model re-request.
     */
    private void startVideo() {
        if (mNewsDetailParams.getVideo() != null) {
            mPlayerView.setUrl(mNewsDetailParams.getVideo());
        } else {
            mPlayerView.setUrl(mNewsDetailParams.getVideoModel());
        }
        mPlayerView.start();
    }

    /**
     * Bridge to the comment page. It answers delete requests, pushes new comments, and is released
     * in onDestroyView.
     */
    private DPBridge mDPBridgeComment;
    /**
     * Hardware acceleration and zoom are turned off for the comment web view. Both clients report
     * to mCommentClientListener, which drives the status view.
     */
    private void initWebView() {
        DPWebSettings.with(getMyActivity())
                .enableHardwareAcceleration(false)
                .setSupportZoom(false)
                .apply(mWebComment);
        mWebComment.setWebViewClient(new NewsWebClient(mCommentClientListener));
        mWebComment.setWebChromeClient(new NewsWebChromeClient(mCommentClientListener));
        mDPBridgeComment = DPBridge.inject(mWebComment).setListener(mBridgeListenerComment);
    }

    private OnMultiDiggClickListener mMultiDiggClickListener = new OnMultiDiggClickListener() {

        // Same toggle rule as favor: the current state is the feed flag or the cache, and the new
        // state is written to both and broadcast with BELike.
        @Override
        public void doClick(View view) {
            if (mNewsDetailParams.mFeed == null) {
                return;
            }
            long groupId = mNewsDetailParams.mFeed.getGroupId();
            boolean isLike = mNewsDetailParams.mFeed.isLike() || LikeCache.inst().isLike(groupId);
            if (isLike) {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text,
                        mLikeWidth, mLikeHeight);
                mNewsDetailParams.mFeed.setLike(false);
                LikeCache.inst().removeLike(groupId);

            } else {
                updateIcon(mLikeLayout, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text,
                        mLikeWidth, mLikeHeight);
                mNewsDetailParams.mFeed.setLike(true);
                LikeCache.inst().addLike(groupId);
            }

            new BELike(mNewsDetailParams.mFeed).setGroupId(groupId).setLike(!isLike).send();

            // The host callback fires only when the log accepts the like; is_like carries the new
            // state.
            if (mDetailLog != null && mDetailLog.like() && mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mIsLike) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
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
                map.put("is_like", mNewsDetailParams.mFeed.isLike());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsLike(map, new BaseNativeData(mNewsDetailParams.mFeed, mNewsDetailParams.mCategory));
            }
        }

        // Touches go to the digg view with only the feed's like flag, not the cache. Without a
        // digg view the touch is not consumed.
        @Override
        public boolean onMultiClick(View v, MotionEvent event) {
            if (mMultiDiggView != null) {
                boolean isLike = mNewsDetailParams.mFeed != null && mNewsDetailParams.mFeed.isLike();
                return mMultiDiggView.onTouch(v, isLike, event);
            } else {
                return false;
            }
        }
    };

    private IVideoListener mVideoListener = new IVideoListener() {
        @Override
        public void onPrepared() {
            // Preparing and drawing the first frame both reset the watched maximum and the
            // completion flag and hide the end overlay, which also covers replay.
            mMaxPassTime = 0;
            mIsVideoCompletion = false;
            mLayoutAd1.setVisibility(View.GONE);
        }

        @Override
        public void onRenderFirstFrame() {
            mMaxPassTime = 0;
            mHasPaused = false;
            mIsVideoCompletion = false;
            mLayoutAd1.setVisibility(View.GONE);
            // mHasPaused is cleared so that a fresh play is not followed by a continue report; the
            // play event goes out on the first rendered frame.
            sendVideoPlayEvent();
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {

        }

        @Override
        public void onError(int code, String msg, Throwable error) {
            // these errors may mean the play url has expired, so the video model is requested again
            boolean specialErrorCode = code == -9999
                    || code == -9997
                    || code == -9959
                    || (code == -9990 && mNewsDetailParams.mFeed.getVideoModel() == null);
            // A listed code re-requests the model once; -9990 counts only when the feed has no
            // model. Any other error, or a listed one after the retry, ends with the video-over
            // report.
            boolean underRetryLimit = mCurrentRetry < MAX_RETRY_TIMES;
            if (specialErrorCode && underRetryLimit) {
                mCurrentRetry++;
                requestVideoWhenExpired();
            } else {
                sendVideoOverEvent(false);
            }
        }

        // Sets the finished sentinel before reporting so the percent caps at 100. Example:
        // Integer.MAX_VALUE / 120000 ms times 100 is far above 100, and Math.min reduces it to
        // 100.
        @Override
        public void onCompletion() {
            mMaxPassTime = Integer.MAX_VALUE;
            mIsVideoCompletion = true;
            fillAd1();
            sendVideoOverEvent(false);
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
                mNewsDetailParams.mWidgetParams.mListener.onDPVideoCompletion(map);
                LG.d(TAG, "onDPVideoCompletion map = " + map.toString());
            }
            if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                    || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
                LuckInfo.sNewsListener.onDPVideoCompletion(map);
        }


        // Pause is not reported once the user has chosen to exit. Continue is reported only after
        // a reported pause.
        @Override
        public void onInfo(int what, int extra) {
            // -42: paused, -41: resumed
            if (what == -42 && !mHasExited) {
                onVideoPauseResponse();
                mHasPaused = true;
            } else if (what == -41 && mHasPaused) {
                onVideoContinueResponse();
            }
        }

        // Raises mMaxPassTime to the new duration, but never past the finished sentinel.
        @Override
        public void onDurationChange(long duration) {
            if (mMaxPassTime < duration && mMaxPassTime != Integer.MAX_VALUE) {
                mMaxPassTime = duration;
            }
        }
    };

    /**
     * Sent only when the log's videoPlay() allows it. It goes to the widget listener and to the
     * global LuckInfo listener unless the luck view is disabled.
     */
    private void sendVideoPlayEvent() {
        if (mDetailLog != null && mDetailLog.videoPlay()) {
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
            if(mNewsDetailParams.mFeed.getVideoModel() != null){
                map.put("video_width", mNewsDetailParams.mFeed.getVideoModel().getWidth());
                map.put("video_height", mNewsDetailParams.mFeed.getVideoModel().getHeight());
            }
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null  && mNewsDetailParams.mWidgetParams.mListener != null) {
                mNewsDetailParams.mWidgetParams.mListener.onDPVideoPlay(map);
                LG.d(TAG, "onDPVideoPlay map = " + map.toString());
            }
            if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                    || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
                LuckInfo.sNewsListener.onDPVideoPlay(map);
        }
    }

    /**
     * Raises mMaxPassTime to the current position, then derives the percent from it. Example:
     * 30000 ms of 120000 ms gives 0.25, reported as 25. A zero total gives 0 for both percent and
     * reported duration.
     */
    private void sendVideoOverEvent(boolean isAutoClose) {
        if (mMaxPassTime < mPlayerView.getCurrentPosition() && mMaxPassTime != Integer.MAX_VALUE) {
            mMaxPassTime = mPlayerView.getCurrentPosition();
        }
        long totalTime = mPlayerView != null ? mPlayerView.getDuration() : 0;
        long watchedDuration = mPlayerView != null ? mPlayerView.getWatchedDuration() : 0;
        long reportDuration = totalTime == 0 ? 0 : watchedDuration;
        float playPercent = totalTime == 0 ? 0 : ((float)mMaxPassTime / totalTime);
        int playPercentInt = Math.min(Float.valueOf(playPercent * 100).intValue(), 100);

        // isAutoClose is true only from onDestroyView; then the widget listener also gets
        // onDPNewsOtherB with the percent.
        if (isAutoClose) {
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                final Map<String, Object> map = new HashMap<>();
                map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                map.put("percent", playPercentInt);
                map.put("category_name", mNewsDetailParams.mCategory);
                map.put("enter_from", mDetailLog.getEnterFrom());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsOtherB(map);

            }
        }

        // videoOver receives total, watched and furthest times and decides whether the over event
        // is reported.
        if (mDetailLog != null && mDetailLog.videoOver(totalTime, watchedDuration, mMaxPassTime)) {
            final Map<String, Object> map = new HashMap<>();
            map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
            map.put("category_name", mNewsDetailParams.mCategory);
            map.put("enter_from", mDetailLog.getEnterFrom());
            map.put("percent", playPercentInt);
            map.put("duration", reportDuration);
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
                mNewsDetailParams.mWidgetParams.mListener.onDPVideoOver(map);
                LG.d(TAG, "onDPVideoOver map = " + map.toString());
            }
            if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                    || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
                LuckInfo.sNewsListener.onDPVideoOver(map);
        }
    }

    /**
     * Shows a no-wifi tip for any connected network that is not wifi. processLogic calls it once
     * with the current type, so the tip also appears on entry.
     */
    private GRListener mNetChangedListener = new GRListener() {
        @Override
        public void onNetChanged(int oldType, int newType) {
            if (newType != NetworkUtils.TYPE_WIFI && newType != NetworkUtils.TYPE_NONE) {
                ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
            }
        }
    };

    /**
     * Fills the slot whose code id matches the event. Once both slots are bound, the listener
     * removes itself.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent busEvent) {
            if (busEvent instanceof BEAdCome) {
                BEAdCome beAdCome= (BEAdCome) busEvent;
                 if (null !=mCodeId1 && mCodeId1.equals(beAdCome.getCodeId())){
                    fillAd1();
                }else if (null!= mCodeId2 && mCodeId2.equals(beAdCome.getCodeId())){
                    fillAd2();
                }
                if (mIsHasAd1 & mIsHasAd2) {
                    DPBus.getInstance().removeListener(this);
                }
            }
        }
    };
    /**
     * True from onCompletion until the next prepare or first frame; it governs the end overlay,
     * the close button and resuming on show.
     */
    private boolean mIsVideoCompletion = false;
    /**
     * System UI visibility saved when the fragment is hidden and restored when it is shown again.
     */
    private int mUiFrags = -1;
    /**
     * The open reply-detail page, set and cleared by its open and close callbacks. canBackPress
     * closes it before letting the page go.
     */
    private DrawComment2Fragment mComment2Fragment;

    @Override
    public void showError() {

    }


    /**
     * Passes mAdKey3, which is null unless loadAd ran with widget params before this call.
     */
    @Override
    protected NewsDetailPresenter bindPresenter() {
        NewsDetailPresenter presenter = new NewsDetailPresenter();
        presenter.setNewsDetailParams(mNewsDetailParams);
        presenter.setAdKey(mAdKey3);
        return presenter;
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        // Calling the listener with the current type as both old and new shows the no-wifi tip
        // right away on a non-wifi connection.
        int netType = NetworkUtils.getNetworkType(getContext());
        mNetChangedListener.onNetChanged(netType, netType);
        if (!isStick()) {
            // Related items load 100 ms later on the current thread's looper, and not at all for
            // stick content.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.loadRelated();
                }
            }, 100);
        }
        requestShortArticleUrl();
        if (mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mFromShare) {
            new ActiveLog(null, mNewsDetailParams.mCategory, "share", null).active(mNewsDetailParams.getThirdScene());
        }
    }

    /**
     * Adds the interval since a prior mEnterTime, normally 0 after a hide, and starts a new
     * interval. Playback resumes only if hide paused it and the video has not ended, and saved
     * system UI flags are restored.
     */
    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();

        DPGlobalReceiver.addListener(mNetChangedListener);
        if (mEnterTime > 0) {
            mTotalStayTime += System.currentTimeMillis() - mEnterTime;
        }
        mEnterTime = System.currentTimeMillis();

        if (mPlayerView != null && !mIsVideoCompletion && mIsPlayingWhenInvisible) {
            mPlayerView.start();
        }

        if (mUiFrags > -1) {
            try {
                getMyActivity().getWindow().getDecorView().setSystemUiVisibility(mUiFrags);
            } catch (Throwable throwable) { }
        }

        // Items opened from a share or a banner report an app evoke each time the fragment is
        // shown, with the click type and source chosen by isFromBanner.
        if (mNewsDetailParams.mWidgetParams != null && (mNewsDetailParams.mWidgetParams.mFromShare || mNewsDetailParams.isFromBanner())) {
            NewsReporter.reportAppEvoke(mNewsDetailParams.mCategory, mNewsDetailParams.getThirdScene(),
                    mNewsDetailParams.isFromBanner() ? "click_category" : "click_share",
                    mNewsDetailParams.mFeed, mNewsDetailParams.isFromBanner() ? "banner" : "share", mNewsDetailParams.getFromBannerGid(), null);
        }
    }

    /**
     * Closes the current stay interval, pauses a playing video and remembers that it did, and
     * saves the system UI flags.
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();

        DPGlobalReceiver.removeListener(mNetChangedListener);
        if (mEnterTime > 0) {
            mTotalStayTime += System.currentTimeMillis() - mEnterTime;
            mEnterTime = 0;
        }
        if (mPlayerView != null && mPlayerView.isPlaying()) {
            mIsPlayingWhenInvisible = true;
            mPlayerView.pause();
        } else {
            mIsPlayingWhenInvisible = false;
        }
        // The saved flags are restored in onFragmentShow; -1 means there is nothing to restore.
        try {
            mUiFrags = getMyActivity().getWindow().getDecorView().getSystemUiVisibility();
        } catch (Throwable throwable) {
            mUiFrags = -1;
        }
    }

    /**
     * Closes the stay interval, reports video-over and exit while the player still exists, then
     * releases the player, the bus listener, the bridge, the web view and the slot 2 ad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mEnterTime > 0) {
            mTotalStayTime += System.currentTimeMillis() - mEnterTime;
            mEnterTime = 0;
        }
        // Reported before release, while the player can still give its position and durations.
        sendVideoOverEvent(true);
        if (mDetailLog != null && mDetailLog.exitDetail(mTotalStayTime)) {
            final Map<String, Object> map = new HashMap<>();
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
            if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                    || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
                LuckInfo.sNewsListener.onDPNewsDetailExit(map);
        }
        if (mPlayerView != null) {
            mPlayerView.release();
        }
        // Skipped when a related item closed the page, so that path does not send the exit-once
        // callback.
        if (!mIsClickRelated) {
            if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null) {
                final Map<String, Object> map = new HashMap<>();
                map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
                map.put("category_name", mNewsDetailParams.mCategory);
                map.put("enter_from", mDetailLog.getEnterFrom());
                mNewsDetailParams.mWidgetParams.mListener.onDPNewsDetailExitOnce(map);
            }
        }

        DPBus.getInstance().removeListener(mBusListener);
        if (null != mDPBridgeComment) {
            mDPBridgeComment.release();
        }

        // The web view is paused if the activity is finishing, then cleared and dropped; slot 2's
        // ad is destroyed and slot 1's is only dropped.
        WebViewTweaker.tweakPauseIfFinishing(getContext(), mWebComment);
        WebViewTweaker.clearWebviewOnDestroy(mWebComment);
        mWebComment = null;
        mNativeAd = null;
        if (mExpressAd2 != null) {
            mExpressAd2.destroy();
            mExpressAd2 = null;
        }
        mComment2Fragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the exit flag set by finish or canBackPress and makes sure the network listener
        // is removed.
        mHasExited = false;
        DPGlobalReceiver.removeListener(mNetChangedListener);
    }

    /**
     * Leaves full screen or closes the reply page first; otherwise allows the back press.
     */
    @Override
    public boolean canBackPress() {
        // Only a real back press sets mHasExited here, which stops pause reports while the page
        // goes away.
        if (mIsFull && mPlayerView != null) {
            mPlayerView.send(LayerEvent.build(LayerEvent.EXIT_FULL_SCREEN));
            return false;
        } else if(null!= mComment2Fragment){
            mComment2Fragment.close();
            return false;
        } else {
            mHasExited = true;
            return true;
        }
    }

    @Override
    public void onLoadRelated(List data) {
        // Ignored once the fragment is detached or its activity is finishing. The view-more button
        // shows only for a non-empty list that still has hidden items.
        if(isAdded() && getMyActivity() != null && !getMyActivity().isFinishing() && data != null) {
            mRelatedView.refresh(data);
            mViewMore.setVisibility((data.size() != 0 && mRelatedView.hasHideData()) ? View.VISIBLE : View.GONE);
            mScrollerLayout.checkLayoutChange();
        }
    }

    /**
     * Reports duration as the current position in milliseconds, or 0 without a player; the log's
     * videoPause runs only when a log exists.
     */
    private void onVideoPauseResponse() {
        String enterFrom = "";
        if (null != mDetailLog) {
            mDetailLog.videoPause();
            enterFrom = mDetailLog.getEnterFrom();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
        map.put("category_name", mNewsDetailParams.mCategory);
        map.put("enter_from", enterFrom);
        map.put("duration", mPlayerView != null ? mPlayerView.getCurrentPosition() : 0L);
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
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mNewsDetailParams.mFeed != null) {
            mNewsDetailParams.mWidgetParams.mListener.onDPVideoPause(map);
            LG.d(TAG, "onDPVideoPause map = " + map.toString());

        }
        if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
            LuckInfo.sNewsListener.onDPVideoPause(map);
    }

    /**
     * Same map as the pause report but without duration; called only after a reported pause.
     */
    private void onVideoContinueResponse() {
        String enterFrom = "";
        if (null != mDetailLog) {
            mDetailLog.videoContinue();
            enterFrom = mDetailLog.getEnterFrom();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("group_id", mNewsDetailParams.mFeed.getGroupId());
        map.put("category_name", mNewsDetailParams.mCategory);
        map.put("enter_from", enterFrom);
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
        if (mNewsDetailParams != null && mNewsDetailParams.mWidgetParams != null && mNewsDetailParams.mWidgetParams.mListener != null && mNewsDetailParams.mFeed != null) {
            mNewsDetailParams.mWidgetParams.mListener.onDPVideoContinue(map);
            LG.d(TAG, "onDPVideoContinue map = " + map.toString());

        }
        if (null != LuckInfo.sNewsListener && (mNewsDetailParams == null || mNewsDetailParams.mWidgetParams == null
                || !mNewsDetailParams.mWidgetParams.mDisableLuckView))
            LuckInfo.sNewsListener.onDPVideoContinue(map);
    }


    /**
     * bridge listener comment
     * to handle js invoke java
     */
    private IBridgeListener mBridgeListenerComment = new IBridgeListener() {

        // Handles three scopes from the page: opening reply details, remeasuring height and
        // deleting a comment. Any other scope is ignored.
        @Override
        public void onJsInvoke(String scope, Js2JavaMsg msg) {
            if ("jumpToPage".equals(scope)) {
                String pageName = JSON.getString(msg.params, "pageName");
                if ("replyDetail".equals(pageName)) {
                    String url = JSON.getString(msg.params, "url");
                    // replyCount comes from the nested pageMeta object of the message.
                    int replyCount = JSON.getInt(JSON.getJsonObject(msg.params, "pageMeta"), "replyCount");
                    // The reply page opens in the video container with its own swipe-back on,
                    // while this page's swipe-back is turned off until it closes.
                    DrawComment2Fragment.build(isV4Support(), mNewsDetailParams.mFeed, mNewsDetailParams.mCategory, url, replyCount)
                            .setThirdScene(mNewsDetailParams.getThirdScene())
                            .setSwipeBack(true)
                            .setListener(new DrawCommentFragment.OnCommentFragmentListener() {
                                @Override
                                public void onOpen(FragProxy fragProxy) {
                                    if (fragProxy instanceof DrawComment2Fragment) {
                                        mComment2Fragment = (DrawComment2Fragment) fragProxy;
                                    }
                                    if (mDPNewsCallback != null) {
                                        mDPNewsCallback.onSwitchSwipeBackFinish(false);
                                    }
                                }

                                @Override
                                public void onClose(FragProxy fragProxy) {
                                    if (fragProxy instanceof DrawComment2Fragment && mComment2Fragment != null) {
                                        mComment2Fragment = null;
                                    }
                                    if (mDPNewsCallback != null) {
                                        mDPNewsCallback.onSwitchSwipeBackFinish(true);
                                    }
                                }
                            })
                            .go(getFragmentManagerV4(), getFragmentManagerV11(), R.id.ttdp_detail_video_container);
                }
            } else if ("refreshWebviewHeight".equals(scope)) {
                mScrollerLayout.checkLayoutChange();
            } else if ("deleteComment".equals(scope)) {
                String commentId = JSON.getString(msg.params, "commentId");
                // The callback id is kept so the deletion result answers the page's original
                // request.
                final String msgCallbackId = msg.callbackId;
                if (commentId == null || TextUtils.isEmpty(commentId)) {
                    return;
                }
                DeleteCommentConfirmDialogV2 dialogV2 =
                        DeleteCommentConfirmDialogV2.build(getContext());
                dialogV2.setCallback(new ConfirmDeleteCallback() {
                    @Override
                    public void onDelete(String commentId) {
                        CommentApi.deleteComment(commentId, new IApiCallback<DeleteCommentRsp>() {
                            @Override
                            public void onApiSuccess(DeleteCommentRsp response) {
                                Java2jsMsg.create()
                                        .putParam("comment_id", response.getComment_id())
                                        .putParam("comment_id_str", response.getComment_id())
                                        .setCallbackId(msgCallbackId)
                                        .send(mDPBridgeComment);
                                ToastUtil.show(getContext(),
                                        getContext().getString(R.string.ttdp_comment_delete_success));
                                mDetailLog.logRtDeleteComment();
                                // The counter can fall to 0 or below after deletes;
                                // refreshCommentCount then shows no number.
                                mCommentCount--;
                                refreshCommentCount();
                                // Other screens learn the new count for this group id through
                                // BECommentUpdate.
                                DPBus.getInstance().sendEvent(new BECommentUpdate(mNewsDetailParams.mFeed.getGroupId(), mCommentCount));
                            }

                            @Override
                            public void onApiFailure(int errCode, String errMsg, DeleteCommentRsp response) {
                                ToastUtil.show(getContext(),
                                        getContext().getString(R.string.ttdp_comment_delete_fail));
                            }
                        });
                    }
                    @Override
                    public void onDismiss() {}
                });
                dialogV2.showDeleteDialog(commentId);
            }
        }

        @Override
        public void onJsOn(String type, Js2JavaMsg msg) {

        }

    };


    /**
     * comment client listener
     * to handle load status
     */
    private INewsClientListener mCommentClientListener = new INewsClientListener() {

        // A finished page hides the loading view unless the page reported an error, then
        // remeasures the scroller.
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!mIsWebCommentError && mCommentStatusView != null) {
                mCommentStatusView.hideAll();
            }
            mScrollerLayout.checkLayoutChange();
        }

        protected void onProgressChanged(int newProgress) {
            super.onProgressChanged(newProgress);
            // Progress above 90 hides the loading view early, before the page-finished callback.
            if (newProgress > 90 && !mIsWebCommentError && mCommentStatusView != null) {
                mCommentStatusView.hideAll();
                mScrollerLayout.checkLayoutChange();
            }
        }

        protected void onError(String url, int errorCode, String description) {
            super.onError(url, errorCode, description);
            LG.d(TAG, "comment load error: " + errorCode + ", " + description);
            if (url == null) {
                return;
            }
            // Only errors for the comment page itself count. The font suffix added by
            // loadCommentUrl is stripped before comparing with the params' comment URL, so errors
            // for other URLs inside the page are ignored. Example: base URL u loaded as u plus
            // "&font_size=xl" strips back to u.
            if (!url.replace("&font_size=m", "").replace("&font_size=xl", "").equals(mNewsDetailParams.getCommentUrl())) {
                return;
            }
            mIsWebCommentError = true;
            if (mCommentStatusView != null) {
                mCommentStatusView.showError();
            }
            mScrollerLayout.checkLayoutChange();
        }
    };



    /**
     * Skips a zero group id and null or empty text.
     */
    private void addComment(String commentText) {
        long groupId = mNewsDetailParams.mFeed.getGroupId();
        if (groupId == 0 || commentText == null || TextUtils.isEmpty(commentText)) {
            return;
        }
        CommentApi.addComment(groupId, commentText, new IApiCallback<AddCommentRsp>() {
            @Override
            public void onApiSuccess(AddCommentRsp response) {
                Long createTime = response.getCreate_time();
                // Pushes the new comment to the page as an addComment event, with the poster's
                // avatar and name looked up by the create time.
                Java2jsMsg.create()
                        .putParam("comment_id", response.getComment_id())
                        .putParam("comment_id_str", response.getComment_id())
                        .putParam("create_time", response.getCreate_time())
                        .putParam("comment_text", response.getComment_text())
                        .putParam("user_avatar", UserInfoHelper.getInstance().getAvatar(createTime))
                        .putParam("user_name", UserInfoHelper.getInstance().getUserName(createTime))
                        .sendOn("addComment", mDPBridgeComment);
                // Scrolls to the comments so the new comment is visible, then updates the counter
                // and broadcasts it.
                mScrollerLayout.scrollToChild(mCommentScrollLayout);
                mDetailLog.logRtPostComment();
                mCommentCount ++;
                refreshCommentCount();
                DPBus.getInstance().sendEvent(new BECommentUpdate(groupId, mCommentCount));
            }

            @Override
            public void onApiFailure(int errCode, String errMsg, AddCommentRsp response) {
                ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_comment_add_fail));
            }
        });
    }

    private String mShortArticleUrl;
    /**
     * Stores the first non-empty short URL from the response. On failure mShortArticleUrl stays
     * null, so sharing uses the full URL and copy_link does nothing.
     */
    private void requestShortArticleUrl() {
        if(mNewsDetailParams.mFeed == null) {
            return;
        }
        String articleUrl = mNewsDetailParams.mFeed.getArticleUrl();
        if(TextUtils.isEmpty(articleUrl)) {
            return;
        }
        ShortenUrlApi.shortenUrl(articleUrl, new IApiCallback<ShortenUrlRsp>() {
            @Override
            public void onApiSuccess(ShortenUrlRsp response) {
                String shortUrl = null;
                if(response != null) {
                    List<ShortenUrlRsp.Data> dataList = response.getData();
                    if(dataList != null && !dataList.isEmpty()) {
                        ShortenUrlRsp.Data data = dataList.get(0);
                        if(data != null) {
                            shortUrl = data.getShort_url();
                        }
                    }
                }
                if(!TextUtils.isEmpty(shortUrl)) {
                    mShortArticleUrl = shortUrl;
                }
            }

            @Override
            public void onApiFailure(int errCode, String errMsg, ShortenUrlRsp response) {

            }
        });
    }

    /**
     * Under FONT_XL only, sets the ad overlay texts, author row, title and view-more text to their
     * xl sizes in pixels.
     */
    private void fitXlFont() {
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            Context context = mScrollerLayout.getContext();
            mVideoAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_ad_title_xl));
            mVideoAdClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_close_ad_xl));
            mVideoAdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_close_ad_xl));

            mTvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_name_title_xl));
            mTvPublicTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_pt_time_xl));
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_title_xl));
            mViewMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ttdp_news_detail_video_view_more_xl));
        }
    }

    /**
     * Enlarges the pen icon and the hint text of the comment input for the xl font style.
     */
    private void fitXlFontForCommentLayout() {
        // A pen whose layout params are not LinearLayout params keeps its size; the hint text is
        // enlarged either way.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            ImageView ivPen = mCommentLayout.findViewById(R.id.ttdp_icon_pen);
            ViewGroup.LayoutParams penLp = ivPen.getLayoutParams();
            if (penLp instanceof LinearLayout.LayoutParams) {
                penLp.width = penLp.height = ivPen.getContext().getResources().getDimensionPixelOffset(R.dimen.ttdp_input_icon_pen_size_xl);
                ivPen.setLayoutParams(penLp);
            }
            TextView tvHint = mCommentLayout.findViewById(R.id.ttdp_input_hint);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHint.getContext().getResources().getDimension(R.dimen.ttdp_input_hint_text_size_xl));
        }
    }

    /**
     * Appends the font size with "&" rather than "?". onError strips exactly these two suffixes
     * when matching failed URLs, so both places must stay in step.
     */
    private void loadCommentUrl() {
        if (mWebComment == null) {
            return;
        }
        String url = mNewsDetailParams.getCommentUrl();
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            url += "&font_size=xl";
        } else {
            url += "&font_size=m";
        }
        mWebComment.loadUrl(url);
    }
}
