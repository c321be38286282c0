/*
 * Runs a full-screen, vertically paged feed of videos, drama, live items and ads, as the view half
 * of a presenter that loads pages and reports back through onLoadRefresh and onLoadMix. Setup
 * follows a fixed order: setWidgetParams and setInnerParam store the inputs, bindPresenter copies
 * them into the presenter, initData settles the category and ad keys, initView wires the refresh
 * layout, adapter and pager, and processLogic picks the first data source. Every page change
 * funnels into playCurrentHolder, which finds the on-screen holder for a position and hands it to
 * the adapter. A bus listener, a network listener and a main-thread handler push outside events,
 * connectivity changes and delayed jobs such as the cache fallback and the guides into the same
 * fields.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.base.dynamic.DynamicManager;
import com.bytedance.sdk.dp.core.DpHelper;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.act.DPHomePageActivity;
import com.bytedance.sdk.dp.core.act.DPReportActivity;
import com.bytedance.sdk.dp.core.act.GRListener;
import com.bytedance.sdk.dp.core.api.req.DislikeApi;
import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.core.api.req.ShortenUrlApi;
import com.bytedance.sdk.dp.core.api.rsp.DislikeRsp;
import com.bytedance.sdk.dp.core.api.rsp.ShortenUrlRsp;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.guide.DPFollowGuideView;
import com.bytedance.sdk.dp.core.business.guide.DPGuideConfig;
import com.bytedance.sdk.dp.core.business.guide.DPLikeGuideView;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.report.DPReportFragment;
import com.bytedance.sdk.dp.core.business.report.DPReportParams;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.share.DPDrawShareDialog;
import com.bytedance.sdk.dp.core.business.view.DPDrawGuideView;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.refresh.DPEmptyRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.ApiParamsUtil;
import com.bytedance.sdk.dp.core.util.ArticleTipMgr;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.GuideHelper;
import com.bytedance.sdk.dp.core.util.ScreenUtils;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.core.vod.DPVodManager;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.VideoM;
import com.bytedance.sdk.dp.model.ev.BEAdSdkInit;
import com.bytedance.sdk.dp.model.ev.BEArticleTip;
import com.bytedance.sdk.dp.model.ev.BEAuthorRelationEvent;
import com.bytedance.sdk.dp.model.ev.BECommentUpdate;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.model.ev.BEDismissOuterLoadingEvent;
import com.bytedance.sdk.dp.model.ev.BEDrawBox4Recommend;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.model.ev.BEInflate;
import com.bytedance.sdk.dp.model.ev.BESettingUpdate;
import com.bytedance.sdk.dp.model.ev.BEVideoCard;
import com.bytedance.sdk.dp.model.ev.BEVideoChange;
import com.bytedance.sdk.dp.net.ImageTag;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.service.red.IDPRedInnerService;
import com.bytedance.sdk.dp.service.red.IRedView;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.Encrypt;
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
import com.bytedance.sdk.dp.utils.debug.DebugInfo;
import com.bytedance.sdk.dp.utils.service.ServiceManager;
import com.alralin.nounsdk.noun_lite.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draw 样式 fragment
 */
public class DPDrawFragment extends FragMvpProxy<DrawPresenter> implements DrawContract.View, WeakHandler.IHandler {

    /**
     * Tag passed to the logging calls in this class; it is also the prefix of the page-change and
     * list-data messages built below.
     */
    private static final String TAG = "DPDrawFragment";
    /**
     * Key handed to Encrypt in two places: onLoadRefresh encodes list data for the host listener,
     * and setSyncData decodes data from the other side. Both sides must use the same key, or the
     * decoded text will not parse and setSyncData reports a parse failure.
     */
    private static final String TOGETHER_KEY = "YOUR_TOGETHER_KEY";

    //##################################################################################//
    //回流来源
    //##################################################################################//
    public static final int FROM_DEFAULT = 0;
    /**
     * Entry-point codes are stored in mFrom. They decide whether pull-to-refresh and load-more are
     * allowed, which share-menu items appear, which ad code ids are used, and which report fields
     * are sent. setAwakeShareData and setPushData overwrite mFrom after setup.
     */
    public static final int FROM_GRID = 1;//联播
    public static final int FROM_AUTHOR_DETAIL = 2;//创作者
    public static final int FROM_VIDEO_CARD_14_DETAIL = 3;//图文视频卡
    public static final int FROM_VIDEO_SINGLE_CARD_DETAIL = 4;//纯视频卡
    public static final int FROM_NEWS_DRAW = 5;//视频流
    public static final int FROM_TEXT_CHAIN = 6;//文字链
    public static final int FROM_BUBBLE = 7;//气泡点击来源
    public static final int FROM_BANNER = 8;//Banner
    public static final int FROM_INNER_PUSH = 9;//内部push点击来源
    public static final int FROM_POPUP = 10;//弹窗
    public static final int FROM_GRID_CARD = 11;//内容承载卡
    public static final int FROM_VIDEO_CARD_24_DETAIL = 12;//音乐大字号
    public static final int FROM_VIDEO_CARD_CUSTOM_DETAIL = 13;//通过自定义卡直接进入
    public static final int FROM_UNIVERSAL_INTERFACE = 14;//通用接口
    public static final int FROM_DRAW_FOLLOW = 15;//关注频道
    public static final int FROM_HOME_PAGE_FAVORITE_VIDEO = 16;//个人主页——收藏视频进入
    public static final int FROM_CLICK_SHARE = 17;//点击分享内容进入
    public static final int FROM_CLICK_PUSH = 18;//点击push消息进入
    public static final int FROM_DRAW_MIX = 19;//动态合集来源
    public static final int FROM_AUTHOR_DRAW_MIX = 20;//创作者合集视频来源
    public static final int FROM_VIDEO_CARD_14_DETAIL_NEWS = 21;//资讯卡，大字号
    /**
     * Sits apart from the other codes. getDrawType maps it to draw type 2, initAdData swaps in the
     * live-preview ad code ids for it, and isEnableRefresh turns pull-to-refresh off for it.
     */
    public static final int FROM_LIVE_ENTRANCE = 100;//直播间入口

    /**
     * Message codes for mHandler, all handled in handleMsg. The delay for WHAT_MSG_PLAY_3S is read
     * from settings (getSwitchCacheTimeout), so its real wait can differ from the name.
     */
    private static final int WHAT_MSG_PLAY_3S = 100;
    private static final int WHAT_MSG_NETWORK_DISCONNECTED = 101;
    private static final int WHAT_SHOW_LIKE_GUIDE = 102;
    private static final int WHAT_SHOW_FOLLOW_GUIDE = 103;
    private static final int WHAT_SHOW_FOLLOW_GUIDE_DELAY = 104;

    /**
     * Static and shared by all instances, so the fragment that last ran initRealScreenSize sets
     * the value. Both fields stay -1 until initView has run.
     */
    public static int sRealScreenWidthPixels = -1;
    public static int sRealScreenHeightPixels = -1;
    private TextView mDebugTextView;

    private VerticalViewPager mViewPager;
    private DrawAdapter2 mAdapter;
    private DPRefreshLayout2 mRefreshLayout;
    private DPDmtLoadingLayout mLoadingLayout;
    private DPErrorView mDpErrorView;
    private IRedView mRedView;
    private RedStatusListener mRedStatusListener;
    private DPDrawShareDialog mShareDialog;
    private boolean mIsShowRed = false;
    private ViewStub mFollowNoDataStub;

    /**
     * Starts at FROM_DEFAULT; setInnerParam replaces it. Because setAwakeShareData and setPushData
     * also rewrite it, checks made later in the lifecycle can see a different value than
     * bindPresenter did.
     */
    private int mFrom = FROM_DEFAULT;
    private int mMixFrom = 0;
    private int mVideoCardPos = 0;
    private DPWidgetDrawParams mWidgetParams;
    private ActiveLog mActiveLog;
    /**
     * Set true by the report fragment's onOpen and false by onClose. onFragmentShow and
     * onVideoCompletion read it, so playback does not resume or auto-advance behind an open report
     * page.
     */
    private boolean mIsReportShow = false;//是否显示了举报界面
    private DPReportFragment mReportFragment;
    private DrawCommentFragment mCommentFragment;
    private String mCategory;
    private String mThirdScene;
    private AdKey mAdKeyInterstitial;
    private AdKey mAdKeyInterstitialPost;
    private AdKey mAdKeyHalfScreenInterstitial;
    private AdKey mAdKeyFullScreenInterstitial;
    private AdKey mAdKey;
    /**
     * Time of the last onFragmentShow. onFragmentHide subtracts it to get the stay duration sent
     * with the leave event.
     */
    private long mEnterTime;

    private DrawInnerParam mInnerParam;
    private DPDrawMixDialog mDrawMixDialog;
    private Feed mDrawMixFeed;

    public void setWidgetParams(DPWidgetDrawParams params) {
        mWidgetParams = params;
    }

    /**
     * Must run before bindPresenter, because that method copies mFrom, mThirdScene and the mix
     * fields from here. The param is dereferenced at once, so it must not be null. The first
     * passed-in feed is marked split, and its group id becomes the root group id used by the
     * presenter and by playback reports.
     */
    public void setInnerParam(DrawInnerParam param) {
        mInnerParam = param;
        mFrom = mInnerParam.mFrom;
        mThirdScene = mInnerParam.mThirdScene;
        mVideoCardPos = mInnerParam.mVideoCardPos;
        if (mInnerParam.hasFeed()) {
            Feed feed = mInnerParam.mFeeds.get(0);
            if (feed != null) {
                feed.setSplit(true);
                mRootGid = feed.getGroupId();
            }
            // Only a mix feed that arrives through FROM_DRAW_MIX is kept. For any other entry
            // point mDrawMixFeed stays null, so the block below leaves the mix fields at their
            // defaults.
            if (feed != null && feed.isMix() && (param.mFrom == FROM_DRAW_MIX)) {
                mDrawMixFeed = feed ;
            }
        }
        // A dynamic mix takes its owner, id, start cursor, total and name from the first feed's
        // mix info. An author mix takes them from the param and starts at cursor 1. onLoadMix
        // later looks for the feed whose cursor equals mDrawMixInitCursor to pick the opening
        // page.
        if (mFrom == FROM_DRAW_MIX) {
            if (mDrawMixFeed != null && mDrawMixFeed.getAwemeMixInfo() != null) {
                mDrawMixUserId = mDrawMixFeed.getAwemeMixInfo().getUserId();
                mDrawMixId = mDrawMixFeed.getAwemeMixInfo().getMixId();
                mDrawMixInitCursor = mDrawMixFeed.getAwemeMixInfo().getCursor();
                mDrawMixTotal = mDrawMixFeed.getAwemeMixInfo().getTotal();
                mDrawMixName = mDrawMixFeed.getAwemeMixInfo().getMixName();
            }
        } else if (mFrom == FROM_AUTHOR_DRAW_MIX) {
            mDrawMixId = mInnerParam.mMixId;
            mDrawMixTotal = mInnerParam.mMixTotal;
            mDrawMixName = mInnerParam.mMixName;
            mDrawMixInitCursor = 1;
        }
        mMixFrom = mInnerParam.mMixFrom;
    }

    /**
     * Set by an enclosing container. It can stay null, which is why most callers check it before
     * they forward refresh-finished events, read the enter type or read the title bar.
     */
    private DPDrawBoxFragment.IDrawBoxListener mDrawBoxListener;

    public void setDrawBoxListener(DPDrawBoxFragment.IDrawBoxListener listener) {
        mDrawBoxListener = listener;
    }

    private DPLikeGuideView mLikeGuideView;
    private DPFollowGuideView mFollowGuideView;
    private DPDrawGuideView mGuideView;

    /**
     * mIsPlayFirst stays true until page 0 has been started, and playCurrentHolder skips page 0
     * while it is true and the fragment is not visible. mIsPlayCache marks that the list shows
     * cached videos. mHasDelCache marks that the cache has been dropped after fresh data came in.
     * mCacheByNetErr marks that the cache was picked because the network was weak.
     */
    private boolean mIsPlayFirst = true;
    private boolean mIsPlayCache = false;
    private boolean mHasDelCache = false;
    private boolean mCacheByNetErr = false;
    private boolean mHasRenderFirst = false;
    private boolean mIsAdShowingDislike = false;
    private boolean mIsFirstShow = true;

    /**
     * Snapshot of the personalised-recommendation setting. The privacy-setting menu item refreshes
     * it; onFragmentShow compares it with the current value and reloads the feed when they differ.
     */
    private int mOldPersonalRec = SettingData.getInstance().getPersonalRec();
    /**
     * Filled once in initData from DrawPreload2, and only when personal recommendation is on for
     * feed-style entry points. It serves as the fallback list for a weak network or a slow first
     * render, and as the test for the "cache_video" play type.
     */
    private final List<Feed> mCachedVideos = new ArrayList<>();
    /**
     * Bound to the main looper with this fragment as the handler, so every message lands in
     * handleMsg on the UI thread. removeCallbacksAndMessages(null) cancels a pending cache switch
     * and any pending guide.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    private final DrawLog mDrawLog = new DrawLog();
    private boolean mHasRefreshByRedPoint = false;
    private boolean mIsUserVisible;
    private int mPosition;
    /**
     * The feed taken from DrawPreload for the first page. It is compared by reference in
     * getVideoPlayType and handleMsg to tell preloaded playback apart.
     */
    private Feed mPreloadFeed;
    /**
     * First feed of the list when the cache-switch timer was armed. handleMsg uses it to explain
     * why it fell back to the cache.
     */
    private Feed mFirstFeed;

    /**
     * -1 means no visit is open. onFragmentShow sets it, and onFragmentHide reports the stay time
     * only when it is positive, then resets it, so a second hide without a show sends nothing.
     */
    private long mStartTime = -1L;
    /**
     * Both -1 when unused. setAwakeShareData and setPushData park a group id here when they arrive
     * before the fragment is attached, and processLogic replays them.
     */
    private long mTopGroupId = -1L;
    private long mPushGroupId = -1L;
    private long mRootGid;
    /**
     * Awake payload parked by setAwakeData while the fragment is not attached. processLogic
     * replays it once and then clears it; onDetach also clears it.
     */
    private String mAwakeData;
    private List<Feed> mAwakeList;

    /**
     * Parked copy of the last setSyncData call made before attachment. processLogic replays it,
     * but only for the USER role.
     */
    private String mSyncData = null;
    private int mSyncType = 1;
    private IDPWidgetFactory.IEnterListener mSyncListener = null;
    private int mArticleTipCount;
    private final GuideHelper mGuideHelper = GuideHelper.getInstance();
    private final SettingData mSettingData = SettingData.getInstance();

    /**
     * Video ids counted toward the guides: the like guide needs at least 3 and the follow guide at
     * least 7. The set is saved through GuideHelper while a guide is still pending, and
     * restoreGuideData reloads it.
     */
    private HashSet<String> mWatchedVideoSet = new HashSet<>();
    private boolean mHadLikeGuideShown = false;
    private boolean mLikeGuideBeShowing = false;
    private boolean mHadFollowGuideShown = false;
    private boolean mFollowGuideBeShowing = false;
    /**
     * Screen anchors for the follow guide under the keys step1 (share icon), step2 (follow button)
     * and step3 (second title tab). getAnchorCoordinate fills them before the guide is built.
     */
    private HashMap<String, DPGuideConfig.Anchor> mAnchorMap = new HashMap<>();
    private long mEnterCommentListTime = 0L;
    private boolean mShouldRefresh = false;

    /**
     * Global bus events that change the shown list. Follow changes patch each matching feed in
     * place, author blocks and follow-channel changes are deferred to the next onFragmentShow, and
     * comment updates are applied at once.
     */
    private final IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEAdSdkInit) {
                // Once the ad module finishes init, the list is reloaded so ads can be inserted.
                // Mix pages and the USER role are skipped because their lists come from mix paging
                // or from sync data.
                if (mPresenter != null && (mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX && mWidgetParams.mRole != DPRole.USER)) {
                    mPresenter.loadRefreshAfterInit();
                }
            } else if (event instanceof BEDismissOuterLoadingEvent) {
                if (mLoadingLayout != null) {
                    mLoadingLayout.setVisibility(View.INVISIBLE);
                }
            } else if (event instanceof BEFollow) {
                BEFollow beFollow = (BEFollow) event;
                // An empty user id cannot match any feed, so the event is dropped before the list
                // is scanned.
                if (TextUtils.isEmpty(beFollow.getUserId())) {
                    return;
                }
                List<Object> list = mAdapter.getList();
                if (list != null) {
                    for (Object item : list) {
                        if (item instanceof Feed) {
                            Feed feed = (Feed) item;
                            if (feed.getUserInfo() != null && beFollow.getUserId().equals(feed.getUserInfo().getUserId())) {
                                DPToolUtil.updateFeedByFollow(feed, beFollow);
                            }
                        }
                    }
                }
                // The follow channel depends on who is followed, so it is marked stale.
                // onFragmentShow reloads it and clears the flag.
                if (mFrom == FROM_DRAW_FOLLOW) {
                    mShouldRefresh = true;
                }
            } else if (event instanceof BEArticleTip) {
                if (mFrom == FROM_DRAW_FOLLOW) {
                    BEArticleTip articleTip = (BEArticleTip) event;
                    mArticleTipCount = articleTip.getCount();
                }
            } else if (event instanceof BEAuthorRelationEvent) {
                BEAuthorRelationEvent beAuthorRelationEvent = (BEAuthorRelationEvent) event;
                // The adapter is told the blocked author id now. The list itself is filtered on
                // the next onFragmentShow through removeAndUpdateList1.
                if (beAuthorRelationEvent.mIsBlocked) {
                    mUpdateVideoList = true;
                    if (mAdapter != null) {
                        mAdapter.setBlockedAuthorId(beAuthorRelationEvent.mAuthorId);
                    }
                }
            } else if (event instanceof BECommentUpdate) {
                updateComment(((BECommentUpdate) event).groupId, ((BECommentUpdate) event).commentCount);
            }
        }
    };

    /**
     * Reason sent with the first-play report when the page plays a cached video. checkSwitchCache
     * sets "disconnected" and handleMsg sets one of the render_slow values; otherwise the string
     * "null" is sent.
     */
    private String mCachePlayReason = "null";
    /**
     * Makes sure the first-play timing is reported at most once per instance; onPlayStart sets it
     * on its first call.
     */
    private boolean mHasReportPlayFirst = false;
    /**
     * Set in onFragmentShow and cleared to -1 after the first play start. A value of -1 suppresses
     * the timing report.
     */
    private long mUIRenderStartTime = -1;

    /**
     * Makes sure the cache-switch timer is armed at most once per instance, from the first
     * eligible call of playCurrentHolder.
     */
    private boolean mHasSendPlayMsg = false;
    /**
     * Mix paging state. The id and cursor go to the presenter, and the name and total go to the
     * mix dialog. The -1 defaults mean no mix.
     */
    private long mDrawMixUserId = -1;
    private long mDrawMixId = -1L;
    private int mDrawMixInitCursor = 1;
    private String mDrawMixName = "";
    private int mDrawMixTotal = -1;

    @Override
    protected DrawPresenter bindPresenter() {
        // Copies the fields set by setWidgetParams and setInnerParam into a new presenter, so
        // those setters must have run first. Category and ad keys passed here are sent again by
        // resetCategory whenever it runs with a presenter present, so later changes still reach
        // it.
        DrawPresenter presenter = new DrawPresenter();
        presenter.setParams(mWidgetParams);
        presenter.setAdKey(mAdKey, mAdKeyInterstitialPost, mAdKeyHalfScreenInterstitial, mAdKeyFullScreenInterstitial);
        presenter.setFrom(mFrom);
        presenter.setCategory(mCategory);
        presenter.setThirdScene(mThirdScene);
        presenter.setAuthorId(mInnerParam != null ? mInnerParam.mAuthorId : null);
        presenter.setFavouriteVideoOffset(mInnerParam != null ? mInnerParam.mFavouriteVideoOffset : 0);
        presenter.setCommonParams(mInnerParam != null ? mInnerParam.mCommonParams : null);
        presenter.setRootGroupId(mRootGid);
        // Only a dynamic mix carries an owner user id. Mix id and start cursor are passed for
        // every entry point and hold their defaults (-1 and 1) outside mix pages.
        if (mFrom == FROM_DRAW_MIX) {
            presenter.setDrawMixUserId(mDrawMixUserId);
        }
        presenter.setDrawMixId(mDrawMixId);
        presenter.setMixInitCursor(mDrawMixInitCursor);
        presenter.setAuthorFeed(mInnerParam != null ? mInnerParam.mAuthorFeed : null);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_draw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A scene given through the inner param wins. Otherwise the widget's scene is used, or the
        // empty string when no widget params were set.
        if (TextUtils.isEmpty(mThirdScene)) {
            mThirdScene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        }
        DPBus.getInstance().addListener(mBusListener);
        // The category must be settled before initAdData, because each ad key is built with it. On
        // this first call the ad keys are still null, so resetCategory skips them.
        resetCategory();
        initAdData();
        // Maps getDrawType to the label sent with activity logs: 2 gives only_live_preview, 3
        // gives live_and_video, the drama-only type gives skit_mixed_feed, and anything else gives
        // immersion. For example, FROM_LIVE_ENTRANCE makes getDrawType return 2, so the label is
        // only_live_preview.
        if (mActiveLog == null) {
            String drawType = "immersion";
            if (mWidgetParams != null) {
                if (getDrawType() == 2) {
                    drawType = "only_live_preview";
                } else if (getDrawType() == 3) {
                    drawType = "live_and_video";
                } else if (getDrawType() == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA) {
                    drawType = "skit_mixed_feed";
                }
            }

            mActiveLog = new ActiveLog(mContentView, mCategory, drawType, mInnerParam != null ? mInnerParam.mCommonParams : null);
        }
        boolean isLiveContent = mWidgetParams != null && mWidgetParams.mDrawContentType == 2;
        boolean isSkitContent = mWidgetParams != null && mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA;
        // The preloaded cache is only used with personal recommendation on and for feed-like entry
        // points. Author pages, live entrance, the follow channel, favourites, live-only content
        // and drama-only content start with an empty cache list.
        if (SettingData.getInstance().getPersonalRec() == 1 && ((mFrom != FROM_AUTHOR_DETAIL && mFrom != FROM_LIVE_ENTRANCE
                && mFrom != FROM_DRAW_FOLLOW && mFrom != FROM_HOME_PAGE_FAVORITE_VIDEO && !isLiveContent && !isSkitContent))) {
            List<Feed> cacheList = DrawPreload2.getInstance().getFeedList();
            if (cacheList != null) {
                mCachedVideos.addAll(cacheList);
            }
        }
        // Watch-together entry is reported once per setup. The host sends its own group id, and a
        // joining user sends 0.
        if (mWidgetParams.mRole == DPRole.HOST) {
            DrawReporter.reportWatchTogether(mCategory, mThirdScene, mMixFrom, mVideoCardPos, mWidgetParams.mHostGroupId, "click_watch_together", mInnerParam != null ? mInnerParam.mCommonParams : null);
        } else if (mWidgetParams.mRole == DPRole.USER) {
            DrawReporter.reportWatchTogether(mCategory, mThirdScene, mMixFrom, mVideoCardPos, 0, "click_join_watch_together", mInnerParam != null ? mInnerParam.mCommonParams : null);
        }
    }

    /**
     * Rebuilds the category from the third-party scene, falling back to the follow-channel or
     * default detail category, and pushes it to every ad key, the presenter, the adapter and both
     * loggers. Runs from initData and again on each BESettingUpdate, so any new holder of the
     * category must be added here as well.
     */
    private void resetCategory() {
        mCategory = CateHelper.drawChannel(mThirdScene);
        if (TextUtils.isEmpty(mCategory)) {
            if (mFrom == FROM_DRAW_FOLLOW) {
                mCategory = "open_sdk_follow_chan";
            } else {
                mCategory = "hotsoon_video_detail_draw";
            }
        }
        if (mAdKey != null) {
            mAdKey.category(mCategory);
        }
        if (mAdKeyHalfScreenInterstitial != null) {
            mAdKeyHalfScreenInterstitial.category(mCategory);
        }
        if (mAdKeyFullScreenInterstitial != null) {
            mAdKeyFullScreenInterstitial.category(mCategory);
        }
        if (mAdKeyInterstitialPost != null) {
            mAdKeyInterstitialPost.category(mCategory);
        }
        if (mPresenter != null) {
            mPresenter.setCategory(mCategory);
            mPresenter.setAdKey(mAdKey, mAdKeyInterstitialPost, mAdKeyHalfScreenInterstitial, mAdKeyFullScreenInterstitial);
        }
        if (mAdapter != null) {
            mAdapter.setCategory(mCategory);
            mAdapter.setAdKey(mAdKey, mAdKeyInterstitialPost, mAdKeyHalfScreenInterstitial, mAdKeyFullScreenInterstitial);
        }
        if (mActiveLog != null) {
            mActiveLog.setCategory(mCategory);
        }
        // The draw log is reset along with its parameters, so counters kept under the old category
        // do not mix with the new one.
        if (mDrawLog != null) {
            mDrawLog.reset();
            mDrawLog.setParams(mThirdScene, mCategory, mInnerParam != null ? mInnerParam.mCommonParams : null, getFeatureValues());
        }
    }

    /**
     * Feature string sent with feed and ad requests. The first argument is true only when this
     * page plays no watch-together role.
     */
    private String getFeatureValues() {
        return FeedApi.getFeatureValues(mWidgetParams.mRole == DPRole.NONE, mCategory, getDrawType());
    }

    /**
     * Builds the main ad key and the three interstitial keys, then registers a loader for each
     * with AdManager. Code ids come from the widget params first, then from the inner param, else
     * the empty string. Live entrance and live-only content replace them with the live-preview
     * ids.
     */
    private void initAdData() {
        String adCodeId = mWidgetParams == null ? (mInnerParam == null ? "" : mInnerParam.mAdCodeId) : mWidgetParams.mAdCodeId;
        String nativeAdCodeId = mWidgetParams == null ? (mInnerParam == null ? "" : mInnerParam.mNativeAdCodeId) : mWidgetParams.mNativeAdCodeId;
        if (mFrom == FROM_LIVE_ENTRANCE && mWidgetParams != null) {
            adCodeId = DynamicManager.getInstance().getLivePreviewDrawAdCodeId();
            nativeAdCodeId = DynamicManager.getInstance().getLivePreviewDrawNativeAdCodeId();
        }
        if (mWidgetParams != null && mWidgetParams.mDrawContentType == 2) {
            adCodeId = DynamicManager.getInstance().getLivePreviewDrawAdCodeId();
            nativeAdCodeId = DynamicManager.getInstance().getLivePreviewDrawNativeAdCodeId();
        }
        boolean isNewNativeAdType = mWidgetParams != null && mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA;
        // Drama-only content, or a code pair that DPToolUtil treats as native, selects loader type
        // 4 and the native code id. Anything else selects type 1 and the plain ad code id.
        int type = isNewNativeAdType || DPToolUtil.isNativeAd(adCodeId, nativeAdCodeId) ? 4 : 1;
        String codeId = type == 1 ? adCodeId : nativeAdCodeId;
        int ofs = mWidgetParams != null ? mWidgetParams.mAdOffset : 0;
        // The widget params' hash tags every ad key, and destroy passes the same hash to
        // AdManager.clear, which ties the loaders to this set of params.
        int paramsCode = mWidgetParams != null ? mWidgetParams.hashCode() : 0;
        Map<String, Object> commonParams = constructAdCommonParams();
        // The ad height depends on the widget's ad offset through DrawHolderAd.getAdHeight. The
        // width is the screen width converted to dp.
        mAdKey = AdKey.obtain(mThirdScene).codeId(codeId).paramsCode(paramsCode).adType("draw")
                .adCategory(mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA ? "skit_mixed_feed" : "mixed_feed").category(mCategory)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())))
                .commonParams(commonParams)
                .featureValues(getFeatureValues())
                .height(DrawHolderAd.getAdHeight(ofs));
        AdManager.inst().buildAdLoader(type, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);
        AdManager.inst().buildMixAdLoader(type, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);

        DynamicManager dynamicManager = DynamicManager.getInstance();
        mAdKeyHalfScreenInterstitial = AdKey.obtain(mThirdScene).codeId(dynamicManager.getDynamicModel().mSmallDrawHalfScreenInterstitialCodeId).commonParams(commonParams)
                .paramsCode(paramsCode)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(getContext()))).featureValues(getFeatureValues()).category(mCategory);
        AdManager.inst().buildMixAdLoader(7, mAdKeyHalfScreenInterstitial, mWidgetParams == null ? null : mWidgetParams.mAdListener);

        mAdKeyFullScreenInterstitial = AdKey.obtain(mThirdScene).codeId(dynamicManager.getDynamicModel().mSmallDrawFullScreenInterstitialCodeId).commonParams(commonParams)
                .paramsCode(paramsCode)
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(getContext()))).featureValues(getFeatureValues()).category(mCategory);
        AdManager.inst().buildMixAdLoader(7, mAdKeyFullScreenInterstitial, mWidgetParams == null ? null : mWidgetParams.mAdListener);

        // The small interstitial uses loader type 2 and two thirds of the screen width; for a 360
        // dp screen that is 360 * 2 / 3 = 240 dp. The half- and full-screen keys use type 7 and
        // the full width.
        mAdKeyInterstitialPost = AdKey.obtain(mThirdScene).codeId(dynamicManager.getSmallDrawNoteCodeId()).commonParams(commonParams).paramsCode(paramsCode).width(UIUtil.px2dp(UIUtil.getScreenWidth(getContext())) * 2 / 3)
                .featureValues(getFeatureValues()).category(mCategory);
        AdManager.inst().buildMixAdLoader(2, mAdKeyInterstitialPost, mWidgetParams == null ? null : mWidgetParams.mAdListener);
        // setAdKey must run after all keys exist, since it updates only keys that are not null.
        setAdKey();
        // Ads are requested in advance here only when the entry point does not use the mix ad
        // logic, or for the USER role.
        if (!DPToolUtil.isMixAdLogic(mFrom) || mWidgetParams.mRole == DPRole.USER) {
            AdManager.inst().hasAd(mAdKey, 0);
        }
    }

    /**
     * When the inner param carries a common-params map, that same map object is returned and the
     * two entries below are written into it. Otherwise a new map is returned. The drama entries
     * are added only when bit 4 of the content type is set and a drama detail config exists.
     */
    public Map<String, Object> constructAdCommonParams() {
        Map<String, Object> commonParams = mInnerParam != null && mInnerParam.mCommonParams != null ? mInnerParam.mCommonParams : new HashMap<String, Object>();
        if ((mWidgetParams.mDrawContentType & 4) != 0 && mWidgetParams.mDramaDetailConfig != null) {
            commonParams.put("interface_type", "common".equals(mWidgetParams.mDramaDetailConfig.mode) ? "sdk" : "api");
            commonParams.put("mode", "playet");
        }
        return commonParams;
    }

    /**
     * Builds the overlay views, then configures the refresh layout, the error view, the adapter
     * and finally the pager. The adapter must exist before setAdapter, and its listener must be
     * set before any page can render.
     */
    @Override
    protected void initView(View root) {
        initRealScreenSize();
        addDebugView();
        // The default feed uses the draw scene for the luck view; every other entry point uses the
        // play-activity scene.
        int otherScene = DPLuck.SCENE_DRAW;
        if (mFrom != FROM_DEFAULT) {
            otherScene = DPLuck.SCENE_PLAY_ACTIVITY;
        }

        View luckView = null;

        // If the luck view is not ready yet, a callback adds it later. The callback posts through
        // mHandler so the view is added on the main thread after init reports success.
        if (!mWidgetParams.mDisableLuckView) {
            luckView = LuckInfo.createLuckView(getContext(), otherScene);
            if (luckView != null) {
                addOtherView(luckView);
            } else {
                final int finalOtherScene = otherScene;
                DPLuck.setLuckyCatCallbackListener(new DPLuck.LuckyCatInitCallback() {
                    @Override
                    public void onInitComplete(boolean loadSuccess) {
                        if (loadSuccess) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    View luckView = LuckInfo.createLuckView(getContext(), finalOtherScene);
                                    addOtherView(luckView);
                                }
                            });
                        }
                    }
                });
            }
        }

        // The red-packet view is added only for entry points that DPToolUtil allows. The listener
        // built next wraps mRedView even when it is null, and the adapter reads it through
        // getRedStatusListener.
        if (DPToolUtil.isShowRedPacket(mFrom)) {
            //红包入口
            IDPRedInnerService redService = ServiceManager.getInstance().getService(IDPRedInnerService.class);
            mRedView = redService.getDrawView(getContext());
            if (mRedView != null) {
                if (mRedView.getView() != null) {
                    mIsShowRed = true;
                    addOtherView(mRedView.getView());
                }
                mRedView.setRedListener(new IRedView.IRedListener() {
                    @Override
                    public String getThirdScene() {
                        return mThirdScene;
                    }

                    @Override
                    public String getCategory() {
                        return mCategory;
                    }

                    @Override
                    public void onViewClick(boolean fromDialog, String event) {

                    }
                });
            }
        }
        mRedStatusListener = new RedStatusListener(mRedView);

        mFollowNoDataStub = findById(R.id.ttdp_draw_follow_no_data_stub);
        //refresh
        mRefreshLayout = findById(R.id.ttdp_draw_refresh);
        // The refresh layout is used as a plain gesture source here: no second floor, a header
        // height of 0, and fixed content while refreshing.
        mRefreshLayout.setIsCanSecondFloor(false);
        mRefreshLayout.setRefreshEnable(isEnableRefresh());
        mRefreshLayout.setRefreshHeight(0);
        mRefreshLayout.setRefreshFixedContent(true);

        // A USER-role viewer follows the host's list, so it can neither load more nor pull to
        // refresh.
        mRefreshLayout.setLoadEnable(mWidgetParams.mRole != DPRole.USER);
        // Mix pages get a refresh view even though they may not pass isEnableRefresh, because
        // pulling down on a mix loads earlier episodes.
        if (isEnableRefresh() || mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
            DPEmptyRefreshView refreshView = new DPEmptyRefreshView(getContext());
            if (mDrawBoxListener != null) {
                refreshView.setRefreshListener(mDrawBoxListener.getRefresh());
            }
            mRefreshLayout.setRefreshView(refreshView);
        }
        if (mWidgetParams.mRole != DPRole.USER) {
            mRefreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    // Load-more on a mix fetches the next episodes by cursor. Elsewhere
                    // loadMore(false) is called, unlike the page-change trigger, which passes
                    // true.
                    if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        mPresenter.loadMixAfter();
                    }  else {
                        mPresenter.loadMore(false);
                    }
                }
            });
        }

        if (isEnableRefresh() || mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
            mRefreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // On a mix, pulling down loads earlier episodes. On a normal feed an offline
                    // device gets a toast and the spinner is stopped right away, so no request is
                    // sent.
                    if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        mPresenter.loadMixBefore();
                    } else {
                        if (!NetworkUtils.isActive(InnerManager.getContext())) {
                            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_refresh_error_retry));
                            mRefreshLayout.setRefreshing(false);
                            if (mDrawBoxListener != null) {
                                mDrawBoxListener.onFinishRefresh();
                            }
                            return;
                        }
                        mPresenter.loadRefresh(false);
                        mDrawLog.pullRefresh(mFrom);
                    }
                }
            });
        }
        if (mWidgetParams.mRole != DPRole.USER) {
            // Gives feedback at the ends of the list: a toast on author, favourite and mix pages,
            // and the end-of-follow marker plus a report on the follow channel.
            mRefreshLayout.setSlideListener(new DPRefreshLayout2.OnSlideListener() {
                @Override
                public void onSlideDown() {
                    if (mFrom == FROM_AUTHOR_DETAIL || mFrom == FROM_HOME_PAGE_FAVORITE_VIDEO) {
                        if (mAdapter != null && mAdapter.getCount() > 0) {
                            if (mPosition == 0) {
                                toastCenter(getResources().getString(R.string.ttdp_no_more_data_tip));
                            }
                        }
                    } else if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        if (mAdapter != null && mAdapter.getCount() > 0) {
                            if (mPosition == 0) {
                                toastCenter(getResources().getString(R.string.ttdp_no_more_mix_data_tip));
                            }
                        }
                    }

                }

                @Override
                public void onSlideUp() {
                    if (mPresenter == null) {
                        return;
                    }
                    // True only on the last page; for example, with 5 items and mPosition 4, 4 + 1
                    // == 5.
                    boolean isLastItem = mAdapter != null && mAdapter.getCount() > 0 && mPosition + 1 == mAdapter.getCount();
                    if (mFrom == FROM_AUTHOR_DETAIL || mFrom == FROM_HOME_PAGE_FAVORITE_VIDEO) {
                        if (!mPresenter.isHasMore() && isLastItem) {
                            toastCenter(getResources().getString(R.string.ttdp_no_more_data_tip));
                        }
                    } else if (mFrom == FROM_DRAW_FOLLOW) {
                        if (!mPresenter.isHasMore()) {
                            HolderBase holder = getHolderByPosition(mPosition);
                            if (holder != null) {
                                holder.showFollowEnd(true);
                            }
                            if (mCategory != null) {
                                mDrawLog.sendTab2End(mFrom, mDrawBoxListener.getEnterType(), getCurrentFeed());
                            }
                        }
                    } else if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        if (!mPresenter.getMixLoadMoreEnable() && isLastItem) {
                            toastCenter(getResources().getString(R.string.ttdp_no_more_mix_data_tip));
                        }
                    }

                }
            });
        }

        //loading
        mLoadingLayout = findById(R.id.ttdp_loading_layout);
        // Shown until the first frame renders, or until mDataSetObserver sees a non-empty adapter.
        mLoadingLayout.setVisibility(View.VISIBLE);

        mDpErrorView = findById(R.id.ttdp_draw_error_view);
        mDpErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // USER-role viewers cannot reload on their own, so retry does nothing for them.
                if (mWidgetParams.mRole == DPRole.USER) {
                    return;
                }
                if (NetworkUtils.isActive(InnerManager.getContext())) {
                    mDpErrorView.show(false);
                    if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        mPresenter.loadMixInit();
                    } else {
                        mPresenter.loadRefresh(false);
                    }
                } else {
                    ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_no_network_tip));
                }
            }
        });

        if (mFrom == FROM_LIVE_ENTRANCE) {
            mDpErrorView.setTipText(getResources().getString(R.string.ttdp_str_live_error));
        }

        // The adapter receives the same category, ad keys and feature values as the presenter.
        // resetCategory updates both when the category changes.
        mAdapter = new DrawAdapter2(getContext(), mInnerParam != null ? mInnerParam.mCommonParams : null);
        mAdapter.setFrom(mFrom);
        mAdapter.setMixFrom(mMixFrom);
        mAdapter.setVideoCardPos(mVideoCardPos);
        mAdapter.setThirdScene(mThirdScene);
        mAdapter.setCategory(mCategory);
        mAdapter.setAdKey(mAdKey, mAdKeyInterstitialPost, mAdKeyHalfScreenInterstitial, mAdKeyFullScreenInterstitial);
        mAdapter.setWidgetDrawParams(mWidgetParams);
        mAdapter.setFeatureValues(getFeatureValues());
        mAdapter.setClickDrawListener(new DrawAdapter2.OnClickDrawListener() {
            @Override
            public void onRenderFirstFrame() {
                // Runs when a page draws its first frame. It hides the loading layout and, on page
                // 0, shows the first-use guide only when GuideHelper reports it has not yet been
                // shown, guides are enabled and the role is NONE. Errors while building the guide
                // are swallowed so playback continues.
                mHasRenderFirst = true;
                mLoadingLayout.setVisibility(View.INVISIBLE);

                int currentPosition = -1;
                if (mViewPager != null) {
                    currentPosition = mViewPager.getCurrentItem();
                    if (currentPosition == 0) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!GuideHelper.getInstance().hasDrawShowedAndSet()) {
                            if (!mWidgetParams.mIsShowGuide || mWidgetParams.mRole != DPRole.NONE) {
                                return;
                            }
                            try {
                                if (mGuideView == null) {
                                    mGuideView = new DPDrawGuideView(getContext());
                                    mGuideView.setListener(new DPDrawGuideView.GuideListener() {
                                        @Override
                                        public void onGuideEnd() {
                                            if (mIsShowRed) {
                                                ToastUtil.show(getContext(), getResources().getString(R.string.ttdp_red_first_tip));
                                            }
                                        }
                                    });
                                    mGuideView.show(true, (ViewGroup) mContentView);
                                }
                            } catch (Throwable ignored) {

                            }
                        }
                    }
                }

                // Guide counting runs only when GuideHelper.precondition rejects the entry point
                // and the role is NONE. A currentPosition of -1 (no pager) is ignored by both
                // helpers.
                if (!GuideHelper.precondition(mFrom) && mWidgetParams.mRole == DPRole.NONE) {
                    accumulationWatchedVideo(currentPosition);
                    shouldShowGuide(currentPosition);
                }
            }

            @Override
            public void onClickComment(View v, final Feed feed) {
                // Drama items have no comment list, so only a toast is shown.
                if (feed.isType4Drama()) {
                    ToastUtil.show(v.getContext(), v.getResources().getString(R.string.ttdp_str_no_comment_tip));
                    return;
                }
                // The comment panel updates the feed's count in place through the count listener,
                // and sets mCommentFragment while it is open, which blocks auto-advance and back
                // navigation.
                final DrawCommentFragment fragment = DrawCommentFragment.build(isV4Support(), feed.getCommentCount(),
                        feed.getCommentUrl(), feed.getGroupId(), mCategory, mInnerParam != null ? mInnerParam.mCommonParams : null);
                fragment.setFeed(feed).setFrom(mFrom).setCategory(mCategory)
                        .setThirdScene(mThirdScene).setVideoCardPos(mVideoCardPos)
                        .setFeatureValues(getFeatureValues()).setParams(mWidgetParams).setListener(new DrawCommentFragment.OnCommentFragmentListener() {
                    @Override
                    public void onOpen(FragProxy fp) {
                        if (fp instanceof DrawCommentFragment) {
                            mCommentFragment = (DrawCommentFragment) fp;
                        }
                        mEnterCommentListTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onClose(FragProxy fp) {
                        if (fp instanceof DrawCommentFragment) {
                            if (mCommentFragment != null) {
                                mCommentFragment = null;
                            }
                        }
                        mDrawLog.closeComment(feed, mFrom, mVideoCardPos, System.currentTimeMillis() - mEnterCommentListTime);
                    }
                }).setCountListener(new DrawCommentFragment.OnCommentCountChangeListener() {

                    @Override
                    public void onCountAdd() {
                        feed.setCommentCount(feed.getCommentCount() + 1);
                    }

                    @Override
                    public void onCountDelete() {
                        feed.setCommentCount(feed.getCommentCount() - 1);
                    }
                });
                // The panel is placed in ttdp_draw_comment_frame with a fixed tag, so opening it
                // again replaces the old one. Child fragment managers of platform fragments exist
                // only from API 17, so older devices fall back to the activity's manager.
                // commitAllowingStateLoss avoids a crash when this runs after state was saved.
                if (isV4Support()) {
                    if (mFragment != null) {
                        mFragment.getChildFragmentManager().beginTransaction()
                                .replace(R.id.ttdp_draw_comment_frame, fragment.getFragment(), "dp_draw_comment_tag").commitAllowingStateLoss();
                    }
                } else {
                    if (mFragmentApp != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            mFragmentApp.getChildFragmentManager().beginTransaction()
                                    .replace(R.id.ttdp_draw_comment_frame, fragment.getFragment2(), "dp_draw_comment_tag").commitAllowingStateLoss();
                        } else {
                            mFragmentApp.getFragmentManager().beginTransaction()
                                    .replace(R.id.ttdp_draw_comment_frame, fragment.getFragment2(), "dp_draw_comment_tag").commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onClickShare(View v, final Feed feed) {
                // The share menu is only for the plain viewer; host or joined viewers get a toast
                // instead.
                if (mWidgetParams.mRole != DPRole.NONE) {
                    ToastUtil.show(InnerManager.getContext(), "当前状态点击无效");
                    return;
                }
                // A second tap while the dialog is open is ignored, so only one dialog exists at a
                // time.
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    return;
                }
                mShareDialog = DPDrawShareDialog.build(getMyActivity());
                mShareDialog.setListener(new DPDrawShareDialog.OnShareDialogListener() {
                    @Override
                    public void onClick(String text) {
                        // Dispatches on the action text sent by the share dialog.
                        switch (text) {
                            case "report":
                                // The report page gets the item at mPosition, which is null when
                                // that item is not a Feed, such as an ad model.
                                DPReportActivity.go(DPReportParams.obtain().reportTopPadding(mWidgetParams.mReportTopPadding).position(mViewPager.getCurrentItem())
                                        .category(mCategory).feed(mAdapter != null && mAdapter.getItemData(mPosition) instanceof Feed ? (Feed) mAdapter.getItemData(mPosition) : null).source("2208").reportListener(new DPReportParams.IDPReportCallback() {
                                    @Override
                                    public void onDPReportResult(boolean isSuccess, Map<String, Object> result) {
                                        if (isSuccess) {
                                            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_success_tip));
                                            removeAndUpdateWhenReport();
                                        } else {
                                            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_fail_tip));
                                        }
                                        if (mWidgetParams.mListener != null) {
                                            mWidgetParams.mListener.onDPReportResult(isSuccess);
                                            mWidgetParams.mListener.onDPReportResult(isSuccess, result);
                                        }
                                    }

                                    @Override
                                    public void onOpen(FragProxy fp) {

                                    }

                                    @Override
                                    public void onClose(FragProxy fp) {

                                    }
                                }));
                                mDrawLog.clickMenu("click_report", feed, mFrom, mVideoCardPos);
                                break;
                            case "dislike":

                                // Without a network a toast is shown, but the item is still
                                // removed locally.
                                if (!NetworkUtils.isActive(InnerManager.getContext())) {
                                    ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getString(R.string.ttdp_report_no_network_tip));
                                }
                                Object object = mAdapter.getItemData(mViewPager.getCurrentItem());
                                if (object instanceof Feed) {
                                    Feed dislikeFeed = (Feed) object;
                                    // Ads open their own dislike dialog. Videos are removed at
                                    // once, dropped from the preload cache when the list is
                                    // playing cache, and the dislike is sent to the server with
                                    // empty callbacks.
                                    if (dislikeFeed.isType4Ad()) {
                                        showDislikeDialog();
                                    } else if (dislikeFeed.isType4Video() || dislikeFeed.isHasVideo()) {
                                        removeAndUpdateList();
                                        ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getString(R.string.ttdp_dislike_video));
                                        mDrawLog.sendDislike(dislikeFeed, mFrom, mVideoCardPos);
                                        if (mIsPlayCache) {
                                            DrawPreload2.getInstance().remove(dislikeFeed);
                                        }

                                        DislikeApi.reportDislike(mCategory, dislikeFeed.getGroupId(), dislikeFeed.getItemId(),
                                                new IApiCallback<DislikeRsp>() {
                                                    @Override
                                                    public void onApiSuccess(DislikeRsp data) {

                                                    }

                                                    @Override
                                                    public void onApiFailure(int code, String error, DislikeRsp response) {

                                                    }
                                                });
                                    }
                                } else if (object instanceof DrawAdModel || object instanceof DrawAdNativeModel) {
                                    showDislikeDialog();
                                }
                                break;
                            case "privacy_setting":
                                mDrawLog.clickMenu("click_privacy_setting", feed, mFrom, mVideoCardPos);
                                mOldPersonalRec = SettingData.getInstance().getPersonalRec();
                                DPPrivacySettingActivity.go(mCategory, mThirdScene);
                                break;
                            case "copy_link":
                                // The article link is first shortened on the server; only a
                                // non-empty short URL is copied. Errors are swallowed, and the
                                // click is logged either way.
                                try {
                                    Object currentData = mAdapter.getItemData(mViewPager.getCurrentItem());
                                    if (currentData instanceof Feed) {
                                        String articleUrl = ((Feed) currentData).getArticleUrl();
                                        if (TextUtils.isEmpty(articleUrl)) {
                                            return;
                                        }

                                        ShortenUrlApi.shortenUrl(articleUrl, new IApiCallback<ShortenUrlRsp>() {
                                            String copyUrl = null;
                                            @Override
                                            public void onApiSuccess(ShortenUrlRsp data) {
                                                if (null != data) {
                                                    List<ShortenUrlRsp.Data> dataList = data.getData();
                                                    if (null != dataList && !dataList.isEmpty()) {
                                                        ShortenUrlRsp.Data shortenUrl = dataList.get(0);
                                                        if (null != shortenUrl) {
                                                            copyUrl = shortenUrl.getShort_url();
                                                        }
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(copyUrl)) {
                                                    ToolUtils.copyToClipboard(InnerManager.getContext(), copyUrl);
                                                    Context context = InnerManager.getContext();
                                                    ToastUtil.show(InnerManager.getContext(), context.getResources().getString(R.string.ttdp_str_copy_success));
                                                }
                                            }

                                            @Override
                                            public void onApiFailure(int code, String error, ShortenUrlRsp response) {

                                            }
                                        });
                                    }
                                } catch (Throwable ignore) { }
                                mDrawLog.clickMenu("click_copy_link", feed, mFrom, mVideoCardPos);
                                break;
                            case "me":
                                mDrawLog.clickMenu("click_my_button", feed, mFrom, mVideoCardPos);
                                DPHomePageActivity.enterFromDrawFragment(mInnerParam==null?null:mInnerParam.mCommonParams, mWidgetParams!=null? mWidgetParams:null);
                                break;
                            case "share":
                                if (feed != null && mWidgetParams != null && mWidgetParams.mListener != null) {
                                    Map<String, Object> feedParams = new HashMap<>();
                                    feedParams.put("group_id", feed.getGroupId());
                                    feedParams.put("title", feed.getTitle());
                                    if (feed.getUserInfo() != null) {
                                        feedParams.put("author_name", feed.getUserInfo().getName());
                                    }
                                    feedParams.put("cover_list", feed.getCoverImages());
                                    feedParams.put("publish_time", feed.getPublishTime());
                                    mWidgetParams.mListener.onDPClickShare(feedParams);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Each flag hides items that make no sense for the current item or entry point,
                // such as share and copy for drama, or the user's own page on author, favourite
                // and mix pages.
                mShareDialog.setShowShare(!(feed == null || feed.isType4Drama()));
                mShareDialog.setShowDislike(mFrom != FROM_AUTHOR_DETAIL && (SettingData.getInstance().getPersonalRec() == 1 || feed == null || feed.isType4Ad()));
                mShareDialog.setShowCopy(!(feed == null || feed.isType4Drama()));
                mShareDialog.setShowMine(!(mFrom == FROM_HOME_PAGE_FAVORITE_VIDEO || mFrom == FROM_AUTHOR_DETAIL
                        || mWidgetParams.mIsHideFollow || mFrom == FROM_DRAW_MIX|| mFrom == FROM_AUTHOR_DRAW_MIX));
                mShareDialog.setShowDislike(mFrom != FROM_DRAW_FOLLOW && mFrom != FROM_HOME_PAGE_FAVORITE_VIDEO && mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX);
                mShareDialog.show();
                mDrawLog.clickShare(feed, mFrom, mVideoCardPos);
            }

            @Override
            public void onVideoModelExpired(VideoM videoM) {
                // A refreshed video model replaces the stale one in the first feed whose video id
                // matches, so the next play uses valid URLs. An empty video id matches nothing.
                try {
                    if (videoM == null) {
                        return;
                    }
                    if (mAdapter != null) {
                        int count = mAdapter.getCount();
                        for (int i = 0; i < count; i++) {
                            Object item = mAdapter.getItemData(i);
                            if (item instanceof Feed) {
                                Feed feed = (Feed) item;
                                if (feed.getVideoModel() != null && !TextUtils.isEmpty(videoM.getVideoId()) &&
                                    videoM.getVideoId().equals(feed.getVideoModel().getVideoId())) {
                                    feed.setVideoModel(videoM);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable ignore) { }
            }

            @Override
            public void onVideoCompletion(boolean isComplete) {
                // Auto-advance is held back while the comment panel, report page, share dialog, ad
                // dislike dialog or a quiz page is in front.
                if (mCommentFragment != null) {
                    return;
                }
                if (mReportFragment != null && mIsReportShow) {
                    return;
                }

                if (mShareDialog != null && mShareDialog.isShowing()) {
                    return;
                }

                if (mIsAdShowingDislike) {
                    return;
                }

                HolderBase holder = getHolderByPosition(mPosition);
                if (holder != null && holder.isQuiz()) {
                    return;
                }

                // Mix pages use their own continue-play setting. Advancing happens when the video
                // finished or continuous play is on, except for the USER role or while the mix
                // dialog is open.
                boolean isContinuePlay = mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX
                        ? SettingData.getInstance().isMixContinue() : SettingData.getInstance().isContinuousPlay();
                if (isComplete || isContinuePlay) {
                    if (mWidgetParams.mRole == DPRole.USER) {
                        return;
                    }
                    if (mDrawMixDialog != null && mDrawMixDialog.isShowing()) {
                        return;
                    }
                    if (mViewPager != null) {
                        mViewPager.scrollNextItem(true);
                    }
                }
            }

            @Override
            public int getCurrentPosition() {
                return mPosition;
            }

            @Override
            public RedStatusListener getRedStatusListener() {
                return mRedStatusListener;
            }


            @Override
            public Context getActivity4Adapter() {
                if (getMyActivity() == null) {
                    return getContext();
                }
                return getMyActivity();
            }

            @Override
            public void onAdShowDislike(boolean isShowing) {
                mIsAdShowingDislike = isShowing;
            }

            @Override
            public void onPlayStart(Object data) {
                // Reports time-to-first-play once, and only for page 0 after onFragmentShow set
                // the start time. For example, a show at 1000 ms and a play start at 1850 ms gives
                // 850 ms. The start time is cleared either way, so later plays send nothing.
                if (mHasReportPlayFirst) {
                    return;
                }

                if (mViewPager.getCurrentItem() == 0) {
                    if (mUIRenderStartTime > 0) {
                        long playStartTime = System.currentTimeMillis();
                        long playFirstTime = playStartTime - mUIRenderStartTime;

                        String videoPlayType = "other";
                        if (data instanceof Feed) {
                            videoPlayType = getVideoPlayType((Feed) data);
                        }
                        String cachePlayReason = "null";
                        if ("cache_video".equals(videoPlayType)) {
                            cachePlayReason = getCachePlayReason();
                        }
                        DrawReporter.sendPlayFirstEvent(data, mCategory, mThirdScene, playFirstTime, mFrom, mVideoCardPos, videoPlayType, cachePlayReason, mInnerParam != null ? mInnerParam.mCommonParams : null);
                    }
                }
                mUIRenderStartTime = -1;
                mHasReportPlayFirst = true;
            }

            // The checks run in a fixed order: API-stream feeds, then the cache list, then the
            // preloaded feed by reference, then awake or passed-in feeds, then online. Any item
            // that is not a video stays "other".
            @Override
            public String getVideoPlayType(Feed data) {
                // 视频来源：外部传入的视频 | 视频缓存 | 预加载的视频 | 线上预加载 | 网络请求 | 其他
                // outside_video | cache_video | preload_video | online_cache_video | online_video | other

                List<Feed> innerParams = mInnerParam != null ? mInnerParam.mFeeds : new ArrayList<Feed>();
                boolean isVideo = data.isType4Video();
                String playType = "other";

                if (isVideo) {
                    if (data.isApiStream()) {
                        playType = "outside_video";
                    } else {
                        if (mCachedVideos.contains(data)) {
                            playType = "cache_video";
                        } else if (mPreloadFeed == data) {
                            if (mPreloadFeed.isOnlinePreload()) {
                                playType = "online_cache_video";
                            } else {
                                playType = "preload_video";
                            }
                        } else {
                            if ((mAwakeList != null && mAwakeList.contains(data)) ||
                                    (innerParams != null && innerParams.contains(data))) {
                                playType = "outside_video";
                            } else {
                                playType = "online_video";
                            }
                        }
                    }
                }
                return playType;
            }

            @Override
            public String getCachePlayReason() {
                return mCachePlayReason;
            }

            @Override
            public int getArticleTipCount() {
                return mArticleTipCount;
            }

            @Override
            public long getRootGid() {
                return mRootGid;
            }

            @Override
            public void onClickDrawMix(View view, Feed feed) {
                List<Object> list = mAdapter.getList();
                int index = list == null ? -1 : list.indexOf(feed);
                // Opens the mix episode list; showDrawMixDialog does nothing outside mix pages or
                // while the dialog is already showing.
                showDrawMixDialog();
            }

            @Override
            public void onDrawLiveDislike() {
                removeAndUpdateList();
            }

            @Override
            public void onSurveyCommit() {
                if (mViewPager != null) {
                    mViewPager.scrollNextItem(true);
                }
            }
        });
        // Keeps the loading layout in step with the adapter: visible while it is empty, hidden
        // once it has items.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        mViewPager = findById(R.id.ttdp_draw_pager);
        mViewPager.setAdapter(mAdapter);
        // With a limit of 1 the pager keeps at most the current page and its two neighbours as
        // children, which is what getCurrentHolders scans.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setMinFlingDistance(SettingData.getInstance().getMinFlingDistance());
        mViewPager.setMinFlingVelocity(SettingData.getInstance().getMinFlingVelocity());
        mViewPager.setMinScrollDistance(SettingData.getInstance().getMinScrollDistance());
        // A USER-role viewer cannot swipe; pages move only through synced data or setCurrentPage.
        mViewPager.setCanScroll(mWidgetParams.mRole == DPRole.USER ? false : true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // mFirst lets the first settled scroll stand in for the initial selection, since
            // ViewPager does not call onPageSelected for the starting page. mCurrent holds the
            // previous position to tell the swipe direction.
            private boolean mFirst = true;
            private int mCurrent = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (mFirst && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(position);
                    mFirst = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                playCurrentHolder(position);
                if (mRedStatusListener != null) {
                    mRedStatusListener.onPositionChanged(position);
                }
                // Loads ahead when the user reaches one of the last two pages. For example, with
                // 10 items, pages 8 and 9 trigger it. It also triggers on any later page change
                // while the list still shows a network-error cache that has not been replaced.
                if (mWidgetParams.mRole != DPRole.USER
                        && (position >= mAdapter.getCount() - 2
                        || (!mFirst && mCacheByNetErr && !mHasDelCache))) {
                    if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
                        mPresenter.loadMixAfter();
                    }  else {
                        mPresenter.loadMore(true);
                    }
                }
                // Preloads the next page in the swipe direction. Moving from 3 to 4 preloads 5,
                // and from 4 to 3 preloads 2. Ads are skipped, and the 800 * 1024 = 819200 byte
                // limit caps the preload.
                int adjacentIndex = -1;
                if (position > mCurrent) {
                    adjacentIndex = position + 1;
                } else if (position < mCurrent) {
                    adjacentIndex = position - 1;
                }
                if (adjacentIndex > -1 && adjacentIndex < mAdapter.getCount()) {
                    Object item = mAdapter.getItemData(adjacentIndex);
                    if (item instanceof Feed) {
                        Feed feed = (Feed) item;
                        if (!feed.isType4Ad()) {
                            DPVodManager.preload(feed, 800 * 1024L);
                        }
                    }
                }
                mCurrent = position;

                // Both listener overloads are called, the second with the group id and extra of a
                // feed item. Errors from host code are caught so paging continues.
                if (mWidgetParams != null && mWidgetParams.mListener != null) {
                    try {
                        mWidgetParams.mListener.onDPPageChange(position);

                        Map<String, Object> params = new HashMap<>();
                        Object data = mAdapter.getItemData(position);
                        if (data instanceof Feed) {
                            params.put("group_id", ((Feed)data).getGroupId());
                            params.put("extra", ((Feed)data).getExtra());
                        }
                        mWidgetParams.mListener.onDPPageChange(position, params);
                        LG.d(TAG, "onDPPageChange: " + position + ", map = " + params.toString());
                    } catch (Throwable e) {
                        LG.e(TAG, "error occurred: IDPDrawListener.onDPPageChange()", e);
                    }
                }
                updateDebugView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Image loading pauses while the pager moves and resumes when it settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    ImageTag.resumeDraw(getContext());
                } else {
                    ImageTag.pauseDraw(getContext());
                }
            }
        });

    }

    /**
     * Only mix pages have the dialog, and only one may be open. It shares the adapter's list
     * object, starts at the current page, and turns its pull actions into presenter mix loads.
     */
    private void showDrawMixDialog() {
        if (mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX) {
            return;
        }
        if (mDrawMixDialog != null && mDrawMixDialog.isShowing()) {
            return;
        }
        mDrawMixDialog = new DPDrawMixDialog(getMyActivity());
        List<Object> list = mAdapter.getList();
        mDrawMixDialog.setDataList(list);
        mDrawMixDialog.setInitIndex(mViewPager.getCurrentItem());
        mDrawMixDialog.setDrawMixDialogListener(new DPDrawMixDialog.OnDrawMixDialogListener() {
            @Override
            public void onPullUp() {
                mPresenter.loadMixAfter();
            }

            @Override
            public void onPullDown() {
                mPresenter.loadMixBefore();
            }

            @Override
            public void onItemClick(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        mDrawMixDialog.setMixTotal(mDrawMixTotal);
        mDrawMixDialog.setMixName(mDrawMixName);
        mDrawMixDialog.setRefreshEnable(mPresenter.getMixRefreshEnabled());
        mDrawMixDialog.setLoadMoreEnable(mPresenter.getMixLoadMoreEnable());
        mDrawMixDialog.show();
    }



    /**
     * Pull-to-refresh needs the widget flag, an entry point that is not an author page,
     * favourites, shared content or live entrance, and a role other than USER.
     */
    private boolean isEnableRefresh() {
        return mWidgetParams.mEnableRefresh
                && (mFrom != FROM_AUTHOR_DETAIL && mFrom != FROM_HOME_PAGE_FAVORITE_VIDEO && mFrom != FROM_CLICK_SHARE && mFrom != FROM_LIVE_ENTRANCE)
                && mWidgetParams.mRole != DPRole.USER;
    }

    /**
     * Moves the pager away from the current item before removing it, so playback lands on a
     * neighbour. For example, with 5 items and the current item 4 (the last), the pager goes to 3
     * and item 4 is removed. From item 2 it goes to 3 first. With one item that item is simply
     * removed.
     */
    private void removeAndUpdateList() {
        int id = mViewPager.getCurrentItem();
        notifyDislikeOutside(id);
        if (mAdapter.getCount() == 1) {
            mAdapter.remove(id);
        } else if (id == mAdapter.getCount() - 1) {//last
            mViewPager.setCurrentItem(id - 1);
            mAdapter.remove(id);
        } else {
            mViewPager.setCurrentItem(id + 1);
            mAdapter.remove(id);
        }
    }

    /**
     * Filters blocked items out of the list and plays the page at the old index, clamped to the
     * new end. For example, with 6 items at index 5 and two filtered out, index 5 exceeds the last
     * index 3, so page 3 plays. Nothing happens when only one item is left.
     */
    private void removeAndUpdateList1() {
        int id = mViewPager.getCurrentItem();
        if (mAdapter.getCount() == 1) {
            return;
        }
        mAdapter.filterCurrentDataList();
        playCurrentHolder(id > mAdapter.getCount() - 1 ? mAdapter.getCount() - 1 : id);
    }

    /**
     * After a successful report of a video, the default and follow feeds drop it from a copy of
     * the list and play the page that takes its place. Other entry points just advance. Nothing
     * happens with fewer than two items, or on the last item of the default and follow feeds.
     */
    private void removeAndUpdateWhenReport() {
        int id = mViewPager.getCurrentItem();
        Object object = mAdapter.getItemData(id);
        if (object instanceof Feed && ((Feed) object).isType4Video()) {
            List<Object> view = mAdapter.getList();
            List<Object> tempList = new ArrayList<>(view);
            int size = tempList.size();
            LG.i(TAG, "Report: removeAndUpdateWhenReport, currentItem = " + id + " , size = " + size);
            if (size > 1) { //至少有两个视频
                if (mFrom == FROM_DEFAULT || mFrom == FROM_DRAW_FOLLOW) {
                    //删除当前视频
                    if (id == size - 1) {
                        return;
                    }
                    tempList.remove(id);
                    mAdapter.refresh(tempList, null);
                    playCurrentHolder(id);
                } else {
                    if (id + 1 < size) { //下一个视频可以滑动
                        mViewPager.scrollNextItem(true);
                    }
                }
            }
        }
    }

    /**
     * Lazily set to the same list object as mInnerParam.mFeeds. Substitute feeds are appended to
     * it, so a later dislike can tell whether the caller already knows an item.
     */
    private List<Feed> mFakeOutsideFeeds;

    /**
     * Tells the caller, through a BEDislike bus event, that one of the feeds it passed in was
     * removed, together with the next non-ad feed as a substitute. A substitute the caller already
     * has is left out. For example, if passed-in A is disliked and the list after it is [ad, B], B
     * is the substitute unless B was passed in too.
     */
    private void notifyDislikeOutside(int position) {
        // init mFakeOutsideFeeds
        if (mFakeOutsideFeeds == null) {
            mFakeOutsideFeeds = mInnerParam == null ? null : mInnerParam.mFeeds;
        }
        Object itemData = mAdapter.getItemData(position);
        if (!(itemData instanceof Feed)) {
            return;
        }
        if (mFakeOutsideFeeds == null || mFakeOutsideFeeds.isEmpty()) { // 没有历史推荐feed
            return;
        }

        boolean isOutside = false;
        for (Feed f : mFakeOutsideFeeds) {
            if (f != null && f.getGroupId() == ((Feed) itemData).getGroupId()) {
                isOutside = true;
                break;
            }
        }
        if (!isOutside) { // 非历史feed，外部不关心此feed
            return;
        }

        BEDislike event = new BEDislike();
        event.setRemoved((Feed) itemData);
        List<Object> list = mAdapter.getList();

        Feed newFeed = null;
        for (int i = position + 1; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof Feed && !((Feed) item).isType4Ad()) {
                newFeed = (Feed) item;
                break;
            }
        }
        if (newFeed != null) {
            boolean isReplaceOutside = false;
            for (Feed f : mFakeOutsideFeeds) {
                if (f != null && f.getGroupId() == newFeed.getGroupId()) {
                    isReplaceOutside = true;
                    break;
                }
            }
            // 已在历史feed中的不再作为替换
            if (isReplaceOutside) {
                newFeed = null;
            }
        }
        if (newFeed != null) { // 更新替换的历史feed缓存
            mFakeOutsideFeeds.add(newFeed);
        }
        event.setSubstitute(newFeed);
        DPBus.getInstance().sendEvent(event);
    }

    /**
     * Finds the holder that is laid out for the current page and shows its ad dislike dialog. The
     * callbacks keep mIsAdShowingDislike in step so auto-advance waits, and a chosen reason
     * removes the item.
     */
    private void showDislikeDialog() {
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mViewPager.getChildAt(i);
            if (view.getTag() instanceof HolderBase) {
                HolderBase holder = (HolderBase) view.getTag();
                if (mViewPager.getCurrentItem() == holder.getAdapterPosition() && getMyActivity() != null) {
                    holder.showDislikeDialog(getMyActivity(), new IDPAd.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                            mIsAdShowingDislike = true;
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            mIsAdShowingDislike = false;
                            removeAndUpdateList();
                        }

                        @Override
                        public void onCancel() {
                            mIsAdShowingDislike = false;
                        }

                        @Override
                        public void onRefuse() {
                            mIsAdShowingDislike = false;
                        }
                    });
                }
            }
        }
    }

    /**
     * DebugInfo decides whether a text view is built; mDebugTextView may stay null, which
     * updateDebugView checks.
     */
    private void addDebugView() {
        if (mContentView instanceof ViewGroup) {
            mDebugTextView = DebugInfo.buildDrawTextView((ViewGroup) mContentView);
        }
    }

    /**
     * Writes position over count (for example "3/10"), the cell type, which interstitial ads the
     * feed carries and where the video came from. Errors are swallowed so debug output cannot
     * break paging.
     */
    private void updateDebugView() {
        try {
            if (mDebugTextView != null) {
                String debugPro = mPosition + "/" + mAdapter.getCount();
                mDebugTextView.setText(debugPro);
                Object obj = mAdapter.getItemData(mPosition);
                if (obj instanceof Feed) {
                    Feed feed = (Feed) obj;
                    mDebugTextView.append("\n");
                    mDebugTextView.append("cellType=" + feed.getCellType());
                    //广告
                    Feed halfScreenInterstitial = feed.getAdDataHalfScreenInterstitial();
                    Feed fullScreenInterstitial = feed.getAdDataFullScreenInterstitial();
                    Feed adDataInterstitialPost = feed.getAdDataInterstitialPost();
                    mDebugTextView.append("\n");
                    mDebugTextView.append("半屏插屏：" + (halfScreenInterstitial == null ? "无" : "有") + "，全屏插屏：" + (fullScreenInterstitial == null ? "无" : "有") + "，小插屏：" + (adDataInterstitialPost == null ? "无" : "有"));
                    //视频来源
                    mDebugTextView.append("\n");
                    String text;
                    if (feed.isPreloadVideo()) {
                        if (feed.isOnlinePreload()) {
                            text = "线上预加载";
                        } else {
                            text = "请求预加载";
                        }
                    } else if (feed.isCachedVideo()) {
                        text = "本地缓存";
                    } else {
                        text = "网络请求";
                    }

                    mDebugTextView.append("视频来源：" + text);
                }
            }
        } catch (Throwable ignore) {

        }
    }

    /**
     * Records the physical screen size, including system bars. API 17 and newer use
     * getRealMetrics, older devices try the hidden raw getters through reflection, and the last
     * fallback is the plain display size. Without an activity, the context's screen size is used.
     */
    private void initRealScreenSize() {
        if (getMyActivity() == null) {
            sRealScreenWidthPixels = UIUtil.getScreenWidth(InnerManager.getContext());
            sRealScreenHeightPixels = UIUtil.getScreenHeight(InnerManager.getContext());
            return;
        }

        Display display = getMyActivity().getWindowManager().getDefaultDisplay();
        int realWidth;
        int realHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);
            realWidth = realDisplayMetrics.widthPixels;
            realHeight = realDisplayMetrics.heightPixels;
        } else {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realWidth = (Integer) mGetRawW.invoke(display);
                realHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                realWidth = display.getWidth();
                realHeight = display.getHeight();
            }
        }
        sRealScreenHeightPixels = realHeight;
        sRealScreenWidthPixels = realWidth;
    }


    /**
     * Central play step for a page. It announces a video change, arms the one-time cache-switch
     * timer, records mPosition, asks the adapter to play the holder, and publishes the selected
     * feed. Returns early for page 0 while the fragment is hidden and the first play is still
     * pending, so playback waits for onFragmentShow.
     */
    private void playCurrentHolder(int position) {
        DPBus.getInstance().sendEvent(new BEVideoChange());
        if (position != 0 || mIsUserVisible || !mIsPlayFirst) {
            if (!mHasSendPlayMsg) {
                if (mIsPlayCache) {
                } else if (mAdapter != null && mAdapter.getCount() > 0 && position == 0 && mWidgetParams.mRole == DPRole.NONE) {
                    mHasSendPlayMsg = true;
                    Object obj = mAdapter.getItemData(0);
                    if (obj instanceof Feed && (((Feed) obj).isType4Video())) {
                        mFirstFeed = (Feed) obj;
                        long timeout = SettingData.getInstance().getSwitchCacheTimeout();
                        if (timeout > 0) {
                            mHandler.sendEmptyMessageDelayed(WHAT_MSG_PLAY_3S, timeout);
                        }
                    }
                }
            }
        } else {
            return;
        }

        // mPosition is updated even when no holder is laid out yet, so later lookups and reports
        // use the new page.
        mPosition = position;
        HolderBase holder = getHolderByPosition(position);
        if (holder != null) {
            if (mAdapter != null) {
                mAdapter.onPageSelected(position, holder, mIsReportShow);
            }

            // Only a video or drama holder clears mIsPlayFirst, so a first page of another kind
            // keeps the first-play wait in place.
            if (holder instanceof DrawHolder || holder instanceof DrawHolderDrama) {
                mIsPlayFirst = false;
            }
        }

        if (mAdapter != null) {
            Object data = mAdapter.getItemData(position);
            if (data instanceof Feed) {
                // 切换视频发个事件
                BEVideoCard.build().setFeed((Feed) data).send();
            }
        }
    }

    //根据position获取holder
    private HolderBase getHolderByPosition(int position) {
        List<HolderBase> holders = getCurrentHolders();
        for (int i = 0; i < holders.size(); i++) {
            HolderBase holder = holders.get(i);
            if (position == holder.getAdapterPosition()) {
                return holder;
            }
        }
        return null;
    }

    //获取当前屏幕的holder
    private List<HolderBase> getCurrentHolders() {
        List<HolderBase> holders = new ArrayList<>();
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mViewPager.getChildAt(i);
            if (view.getTag() instanceof HolderBase) {
                holders.add((HolderBase) view.getTag());
            }
        }
        return holders;
    }

    /**
     * Chooses where the first list comes from. In order: sync data for USER, a host group id, a
     * mix start, awake, share or push data, passed-in feeds, a preloaded feed, the weak-network
     * cache, and otherwise a network refresh. The follow channel loads here only through the
     * closing network check; onFragmentShow loads it on first show.
     */
    @Override
    protected void processLogic() {
        super.processLogic();
        DPBus.getInstance().addListener(mConfigBusListener);
        if (mWidgetParams.mRole == DPRole.USER) {
            if (!TextUtils.isEmpty(mSyncData)) {
                setSyncData(mSyncData, mSyncType, mSyncListener);
            }
            return;
        }
        int netType = NetworkUtils.getNetworkType(getContext());
        if (mWidgetParams.mRole == DPRole.HOST) {
            if (mWidgetParams.mHostGroupId > 0) {
                loadHostGroupId(mWidgetParams.mHostGroupId);
            } else {
                mPresenter.loadRefresh(false);
            }
        } else if (mFrom == FROM_DRAW_MIX || mFrom == FROM_AUTHOR_DRAW_MIX) {
            mPresenter.loadMixInit();
            DrawReporter.reportMixEnterPage(mCategory, mMixFrom, mThirdScene, mInnerParam != null ? mInnerParam.mCommonParams : null);
        } else if (mFrom != FROM_DRAW_FOLLOW) {
            // Share, awake and push data can all be parked before attachment. Each one is
            // replayed, and mAwakeData is cleared so a later call does not replay it again.
            boolean isAwake = mAwakeData != null || mTopGroupId != -1 || mPushGroupId != -1;
            if (isAwake) {
                if (mTopGroupId > 0) {
                    setAwakeShareData(mTopGroupId);
                }
                if (mAwakeData != null) {
                    setAwakeData(mAwakeData);
                    mAwakeData = null;
                }
                if (mPushGroupId > 0) {
                    setPushData(mPushGroupId);
                }
            } else if (mInnerParam != null && mInnerParam.hasFeed()) {
                //内部传入
                checkSwitchCache(false);
                if (mFrom == FROM_AUTHOR_DETAIL) {
                    mAdapter.append((List) mInnerParam.mFeeds);
                    if (mInnerParam.mAuthorPosition >= 0 && mInnerParam.mAuthorPosition < mAdapter.getCount()) {
                        mViewPager.setCurrentItem(mInnerParam.mAuthorPosition, false);
                    }
                } else if (mFrom == FROM_HOME_PAGE_FAVORITE_VIDEO) {
                    //个人首页——作品收藏
                    mAdapter.append((List) mInnerParam.mFeeds);
                    if (mInnerParam.mFavouriteVideoPosition >= 0 && mInnerParam.mFavouriteVideoPosition < mAdapter.getCount()) {
                        mViewPager.setCurrentItem(mInnerParam.mFavouriteVideoPosition, false);
                    }
                } else if (mFrom == FROM_VIDEO_CARD_14_DETAIL || mFrom == FROM_VIDEO_CARD_14_DETAIL_NEWS ||
                        mFrom == FROM_VIDEO_CARD_24_DETAIL || mFrom == FROM_VIDEO_CARD_CUSTOM_DETAIL) {
                    // Card entry points let the presenter insert ads after a delay. The default
                    // branch inserts them at once and appends the result.
                    mPresenter.inflateAdDelay(mInnerParam.mFeeds);
                } else {
                    mAdapter.append(mPresenter.inflateAd(mInnerParam.mFeeds));
                }
            } else if (mFrom != FROM_AUTHOR_DETAIL) { //外部传入
                boolean isLiveType = mWidgetParams.mDrawContentType == 2;
                boolean isSkitType = mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA;
                boolean showSurveyFirst = mWidgetParams.mQuizMode == 1;
                // A preloaded feed is used only for plain video feeds with no watch-together role.
                // The showSurveyFirst flag is passed so DrawPreload can pick a fitting feed.
                if (isLiveType || isSkitType || mFrom == FROM_LIVE_ENTRANCE || mFrom == FROM_DRAW_FOLLOW || mWidgetParams.mRole != DPRole.NONE) {
                    mPreloadFeed = null;
                } else {
                    mPreloadFeed = DrawPreload.getInstance().getFeed(showSurveyFirst);
                }
                if (mPreloadFeed != null) {
                    //预拉的视频
                    checkSwitchCache(true);
                } else {
                    if (!checkSwitchCache(false)) {
                        mPresenter.loadRefresh(false);
                    }
                }
            }
        }
        // Replays the current network state with the same type on both sides. Offline with
        // TYPE_NONE this shows the error view for an empty list and queues the disconnected toast;
        // online with a type other than 1 it shows the tip toast. The reload branch needs two
        // different types, so it does not run here.
        mNetChangedListener.onNetChanged(netType, netType);
    }

    /**
     * Resets the cache flags and drops pending handler jobs so the old cache switch cannot replace
     * the host's content, then loads that group. Negative ids are ignored.
     */
    private void loadHostGroupId(long hostGroupId) {
        if (hostGroupId < 0) {
            LG.d(TAG, "hostGroupId is null");
            return;
        }
        mIsPlayCache = false;
        mHasDelCache = false;
        mCacheByNetErr = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mPresenter != null) {
                mPresenter.load(hostGroupId);
            }
        } catch (Throwable e) {
            LG.d(TAG, "setAwakeData refresh error: ", e);
        }
    }

    /**
     * Returns true only when the weak-network cache was put in. With onlyPreload, the preloaded
     * feed goes first. For example, a weak network with 5 cached videos and a preloaded feed gives
     * the list [preload, c1..c5], marks the cache reason "disconnected" and returns true. On a
     * strong network with a preload it gives [preload] and returns false.
     */
    private boolean checkSwitchCache(boolean onlyPreload) {
        if (mWidgetParams.mRole != DPRole.NONE) {
            return false;
        }
        if (mFrom == FROM_DRAW_FOLLOW) {
            return false;
        }
        boolean isSwitchCache = false;
        final List<Object> apiList = new ArrayList<>();
        if (onlyPreload) {
            if (mPreloadFeed != null) {
                apiList.add(0, mPreloadFeed);
            }
        }
        if (!NetworkUtils.isStrongNetwork(getContext()) && !mCachedVideos.isEmpty()) {//网络太差
            apiList.addAll(mCachedVideos);
            if (mInnerParam != null && mInnerParam.mFeeds != null) {
                mInnerParam.mFeeds = null;
            }
            mIsPlayCache = true;
            mCacheByNetErr = true;
            mCachePlayReason = "disconnected";
            isSwitchCache = true;
        }
        if (!apiList.isEmpty()) {
            if (mAdapter != null) {
                mAdapter.removeAll();
                mAdapter.append(apiList);
            }
        }
        return isSwitchCache;
    }

    /**
     * Resumes or starts playback and re-checks everything deferred while hidden: an empty list, a
     * changed personalisation setting, blocked authors and a stale follow channel. It also
     * restarts the show timers and reports.
     */
    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        mIsUserVisible = true;
        DPGlobalReceiver.addListener(mNetChangedListener);
        // The first show plays page 0 directly, since playCurrentHolder skipped it while hidden.
        // Later shows resume the adapter unless a report page is open.
        if (mIsPlayFirst) {
            mIsPlayFirst = false;
            if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
                playCurrentHolder(0);
            }
        } else {
            if (mAdapter != null && mReportFragment == null && !mIsReportShow) {
                mAdapter.onUserVisible();
            }
        }
        if (mActiveLog != null && (mFrom == FROM_DEFAULT || mFrom == FROM_CLICK_SHARE || mFrom == FROM_CLICK_PUSH)) {
            mActiveLog.startCheckingShow(mThirdScene);
        }

        // A refresh started by the red point has just run, so the empty-list reload below is
        // skipped once; the flag is consumed either way.
        boolean isRedPointRefresh = mHasRefreshByRedPoint && mFrom == FROM_DRAW_FOLLOW;
        mHasRefreshByRedPoint = false;
        if (!isRedPointRefresh && NetworkUtils.isActive(getContext()) && mAdapter != null && mAdapter.getCount() <= 0 && mWidgetParams.mRole != DPRole.USER
                && mFrom != FROM_AUTHOR_DETAIL && mPresenter != null) {
            // The empty-list reload runs only when the caller passed no feeds, so passed-in
            // content is not replaced.
            if (mInnerParam == null || !mInnerParam.hasFeed()) {
                mPresenter.loadRefresh(false);
            }
        }
        // Reloads when the personalisation setting changed while hidden, for example after the
        // privacy-setting page, and then stores the new value so it happens once.
        if (mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX &&  mFrom != FROM_AUTHOR_DETAIL && mFrom != FROM_HOME_PAGE_FAVORITE_VIDEO &&  mOldPersonalRec != SettingData.getInstance().getPersonalRec() && mWidgetParams.mRole != DPRole.USER) {
            if (mPresenter != null) {
                mPresenter.loadRefresh(false);
            }
            mOldPersonalRec = SettingData.getInstance().getPersonalRec();
        }
        // Applies an author block seen while hidden by filtering the list now.
        if (mUpdateVideoList) {
            this.mUpdateVideoList = false;
            removeAndUpdateList1();
        }
        if (mShouldRefresh && mFrom == FROM_DRAW_FOLLOW) {
            mPresenter.loadRefresh(false);
            mShouldRefresh = false;
        }
        // All three timers start here: stay time for the report, UI render start for first-play
        // timing, and enter time for the leave event.
        mStartTime = System.currentTimeMillis();
        mUIRenderStartTime = System.currentTimeMillis();
        mEnterTime = System.currentTimeMillis();
        if (mDrawBoxListener != null && mCategory != null) {
            mDrawLog.sendEnterYes(mFrom, mDrawBoxListener.getEnterType(), getCurrentFeed());
        }
        if (mFrom != FROM_DRAW_FOLLOW && mWidgetParams.mRole == DPRole.NONE) { // 关注频道不修改精选频道的tab红点
            ArticleTipMgr.getInstance().update();
        }

        // The follow channel does its first load on its first show instead of in processLogic.
        if (mIsFirstShow && mFrom == FROM_DRAW_FOLLOW) {
            mIsFirstShow = false;
            mPresenter.loadRefresh(false);
        }
        Feed initFeed = null;
        if (mInnerParam != null && mInnerParam.hasFeed()) {
            initFeed = mInnerParam.mFeeds.get(0);
        }
        if (mCategory != null)
            DrawReporter.reportAppEvoke(mCategory, initFeed, mFrom, mThirdScene, mVideoCardPos, mInnerParam != null ? mInnerParam.mCommonParams : null);

        // Guides apply only to the plain viewer. Playback stays paused while a follow guide is on
        // screen, and saved guide progress is reloaded.
        if (mWidgetParams.mRole == DPRole.NONE) {
            pauseForGuide();
            restoreGuideData();
        }
    }

    /**
     * Sends the leave event and stay time, stops network updates and pauses the adapter.
     * mStartTime is reset so the stay time is reported once per visit.
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (mCategory != null) {
            mDrawLog.sendEnterNo(mFrom, System.currentTimeMillis() - mEnterTime, getCurrentFeed());
        }

        if (mCategory != null && mStartTime > 0) {
            long selectingTime = System.currentTimeMillis() - mStartTime;
            DrawReporter.reportStayOtherPage(mCategory, "draw", mThirdScene, selectingTime, mInnerParam != null ? mInnerParam.mCommonParams : null);
            mStartTime = -1;
        }
        mIsUserVisible = false;
        DPGlobalReceiver.removeListener(mNetChangedListener);
        if (mAdapter != null) {
            mAdapter.onUserInvisible();
            LG.i(TAG, "DPDrawFragment onUserInvisible");
        }
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
    }

    /**
     * Inflates a custom toast view from the activity; it needs an attached activity.
     */
    private void toastCenter(String tip) {
        View toastView = View.inflate(getMyActivity(), R.layout.ttdp_view_toast_draw, null);
        ToastUtil.showCenter(getMyActivity(), toastView, tip);
    }


    @Override
    public void showError() {

    }


    /**
     * Handles every feed page: refreshes, load-more, awake data and sync data all pass through
     * here. It ends the spinners, swaps out the cache when fresh data comes, sends the encoded
     * list to the host, updates the list and then updates the error and empty states.
     */
    @Override
    public void onLoadRefresh(int code, boolean isRefresh, boolean cached, List feeds) {
        if (code == ErrCode.NO_NETWORK || code == ErrCode.NET_ERROR) {
            //request error
            if (!cached) {
                ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_network_error_retry));
            }
        }

        if (isRefresh) {
            if (mWidgetParams != null && mWidgetParams.mListener != null) {
                try {
                    mWidgetParams.mListener.onDPRefreshFinish();
                    LG.d(TAG, "onDPRefreshFinish");
                } catch (Throwable e) {
                    LG.e(TAG, "error occurred: IDPDrawListener.onDPRefreshFinish()", e);
                }
            }
        }

        mRefreshLayout.setRefreshing(false);
        if (mDrawBoxListener != null) {
            mDrawBoxListener.onFinishRefresh();
        }

        // The first non-empty response after cache playback removes the cached videos after the
        // current page (from mPosition + 1), so the video on screen keeps playing.
        if (mIsPlayCache && feeds != null && !feeds.isEmpty() && !mHasDelCache) {
            //第二次请求回来了，去掉缓存视频
            mHasDelCache = true;
            int id = mAdapter.removeCache(mPosition + 1);
            mDrawLog.sendDelCacheVideo(mPresenter.getRefreshReqId(), mCachedVideos.size(), id);
        }

        // The list sent to the host is a JSON object {"data": [...]} of the original feed JSON,
        // encoded with a 6-character salt that is prepended to the result. setSyncData on the
        // other side splits at index 6 to undo this.
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("type", isRefresh ? 1 : 2);
                JSONObject object = JSON.build();
                JSONArray array = new JSONArray();
                if (feeds != null) {
                    for (Object item : feeds) {
                        if (item instanceof Feed) {
                            array.put(((Feed) item).getOriginal());
                        }
                    }
                }
                object.put("data", array);
                String str = object.toString();
                String salt = Encrypt.salt(6);
                String enData = Encrypt.encode(TOGETHER_KEY, str, salt);
                map.put("data", salt + enData);
                mWidgetParams.mListener.onDPListDataChange(map);
            } catch (Throwable e) {
                LG.e(TAG, "error occurred: IDPDrawListener.onDPListDataChange()", e);
            }
        }

        Feed data = null;
        if (isRefresh) {
            if (feeds != null && !feeds.isEmpty()) {
                // Non-empty refreshes are stored for preload, hide the follow empty state, and set
                // mIsPlayFirst so the first page of the new list is handled as a first play.
                saveAsPreload(feeds, true);
                if (mFrom == FROM_DRAW_FOLLOW && mFollowNoDataStub.getVisibility() == View.VISIBLE) {
                    mFollowNoDataStub.setVisibility(View.GONE);
                }
                mIsPlayFirst = true;
                final boolean finalDel = mIsPlayCache && !mHasDelCache;
                // After a replacing refresh, feeds carrying interstitial ads are marked to refresh
                // their ad style, and the pager goes back to page 0.
                Runnable onFinish = new Runnable() {
                    @Override
                    public void run() {
                        if (!finalDel) {
                            try {
                                List<Object> refreshList = mAdapter.getList();
                                if (refreshList != null) {
                                    for (Object object : refreshList) {
                                        if (object instanceof Feed) {
                                            Feed refreshFeed = (Feed)object;
                                            if ((refreshFeed.getAdDataHalfScreenInterstitial() != null
                                                    || refreshFeed.getAdDataFullScreenInterstitial() != null
                                                    || refreshFeed.getAdDataInterstitialPost() != null)) {
                                                refreshFeed.setAdInterRefresh(); // 刷新插屏样式
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                            }

                        }
                        if (mViewPager.getCurrentItem() != 0) {
                            mViewPager.setCurrentItem(0, false);
                        }
                    }
                };
                // finalDel appends the new feeds after the list already shown, while the other
                // path replaces the list through the adapter's refresh with onFinish.
                if (finalDel) {
                    onFinish.run();
                    mAdapter.append(feeds);
                } else {
                    mAdapter.refresh(feeds, onFinish);
                }
                // When the pager is already on page 0, setting it again does not fire
                // onPageSelected, so the page is started here.
                if (mViewPager.getCurrentItem() == 0) {
                    playCurrentHolder(mViewPager.getCurrentItem());
                }
            } else if (mFrom == FROM_DRAW_FOLLOW) {
                // An empty follow refresh clears the list and shows the empty state. The
                // go-to-recommend button posts a bus event, and it is hidden for channel type 2.
                mAdapter.refresh(new ArrayList(), null);
                mFollowNoDataStub.setVisibility(View.VISIBLE);
                View mFollowNoDataView = findById(R.id.ttdp_follow_no_data_go);
                if (mFollowNoDataView != null) {
                    if (mWidgetParams.mDrawChannelType == 2) {
                        mFollowNoDataView.setVisibility(View.GONE);
                    } else {
                        mFollowNoDataView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BEDrawBox4Recommend beDrawBox4Recommend = new BEDrawBox4Recommend();
                                beDrawBox4Recommend.send();
                            }
                        });
                    }
                }
            }
        } else {
            // Load-more results are appended; saveAsPreload ignores an empty or null list.
            saveAsPreload(feeds, false);
            if (feeds != null && !feeds.isEmpty()) {
                mAdapter.append(feeds);
            }
        }

        if (mAdapter != null) {

            if (mAdapter.getCount() <= 0) {
                LG.e(TAG, "mAdapter count = 0");
            }
            // The error view shows exactly when the list is empty after the update.
            mDpErrorView.show(mAdapter.getCount() > 0 ? false : true);
        }

        // Fresh data ends any cache mode, so later net changes and page changes stop loading to
        // replace the cache.
        if (feeds != null && !feeds.isEmpty()) {
            mIsPlayCache = false;
            mCacheByNetErr = false;

        }

        // For card and popup entries with no passed-in feed, the first video in the list is sent
        // as BEInflate once content exists.
        if (mInnerParam != null && !mInnerParam.hasFeed() && mAdapter.getCount() != 0) {
            if ((mFrom == FROM_VIDEO_CARD_14_DETAIL || mFrom == FROM_VIDEO_CARD_14_DETAIL_NEWS
                    || mFrom == FROM_VIDEO_CARD_24_DETAIL || mFrom == FROM_VIDEO_CARD_CUSTOM_DETAIL ||
                    mFrom == FROM_VIDEO_SINGLE_CARD_DETAIL || mFrom == FROM_POPUP)) {
                List<Object> dataList = mAdapter.getList();
                for (Object obj : dataList) {
                    if (!(obj instanceof Feed)) {
                        continue;
                    }
                    Feed feed = (Feed) obj;
                    if (feed.isType4Video()) {
                        data = feed;
                        break;
                    }
                }

                if (data != null) {
                    BEInflate beInflate = new BEInflate(data);
                    DPBus.getInstance().sendEvent(beInflate);
                }
            }
        }


        if (mFrom == FROM_DRAW_FOLLOW && mAdapter != null && mAdapter.getCount() > 0) {
            try {
                mFollowNoDataStub.setVisibility(View.GONE);
            } catch (Throwable th) {

            }
        }
        updateDebugView();
    }


    /**
     * Handles mix paging. Errors show the error view. A first load replaces the list and jumps to
     * the starting episode. Load-more appends, and load-before prepends, to both the pager and the
     * open mix dialog.
     */
    @Override
    public void onLoadMix(int code, boolean isRefresh, boolean isLoadMore, List feeds) {
        if (code == ErrCode.NO_NETWORK || code == ErrCode.NET_ERROR) {
            //request error
            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_network_error_retry));
            mDpErrorView.show(true);
            mRefreshLayout.setRefreshing(false);
            return;

        }

        if (isRefresh) {
            if (code != 0) {
                mRefreshLayout.setRefreshing(false);
                mDpErrorView.show(true);
                return;
            }
            if (feeds == null || feeds.isEmpty()) {
                mRefreshLayout.setRefreshing(false);
                mDpErrorView.show(true);
                return;
            }
            mAdapter.removeAll();
            mAdapter.append(feeds);
            int tarIndex = 0;
            for (Object item : feeds) {
                if (!(item instanceof Feed)) {
                    continue;
                }
                Feed feed = (Feed) item;
                // The starting page is the feed whose cursor equals mDrawMixInitCursor. For
                // example, a start cursor of 5 found at index 2 opens page 2; with no match page 0
                // opens.
                if (feed.isMix() && mDrawMixInitCursor == feed.getAwemeMixInfo().getCursor()) {
                    tarIndex = feeds.indexOf(item);
                    break;
                }
            }
            mViewPager.setCurrentItem(tarIndex, false);
            mRefreshLayout.setRefreshing(false);
            showDrawMixDialog();
        } else {
            if (isLoadMore) {
                mAdapter.append(feeds);
                mRefreshLayout.setLoading(false);
                if (mDrawMixDialog != null) {
                    mDrawMixDialog.append(feeds);
                    mDrawMixDialog.setLoading(false);
                }
            } else {
                if (mDrawMixDialog != null) {
                    mDrawMixDialog.append(0, feeds);
                }
                mAdapter.append(0, feeds);
                if (mDrawBoxListener != null) {
                    mDrawBoxListener.onFinishRefresh();
                    if (mDrawMixDialog != null) {
                        mDrawMixDialog.setRefreshing(false);
                    }
                }
                mRefreshLayout.setRefreshing(false);
            }
        }

        // Fetches cover images for the new episodes so they appear without delay.
        preloadCover(feeds);
    }

    private void preloadCover(List feeds) {
        if (feeds != null) {
            for (Object item : feeds) {
                if (item instanceof Feed) {
                    Feed feed = (Feed) item;
                    if (!TextUtils.isEmpty(feed.getRealCoverUrl())) {
                        Picasso.with(InnerManager.getContext()).load(feed.getRealCoverUrl()).fetch();
                    }
                }
            }
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoading(isLoading);
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(isRefreshing);
        }
    }

    /**
     * The presenter uses this as the paging anchor. It returns the behot time of the last item
     * that is neither an ad nor live; for example, [v1, v2, ad] gives v2's time. An empty list or
     * no match gives 0.
     */
    @Override
    public long getLastBehotTime() {
        if (mAdapter != null) {
            for (int i = mAdapter.getCount() - 1; i >= 0; --i) {
                Object obj = mAdapter.getItemData(i);
                if (obj instanceof Feed) {
                    Feed feed = (Feed) obj;
                    if (feed.isType4Ad() || feed.isType4Live()) {
                        continue;
                    }
                    return feed.getBehotTime();
                }
            }
        }
        return 0;
    }

    /**
     * A follow channel with no more data and an empty list shows the same empty state as
     * onLoadRefresh.
     */
    @Override
    public void setLoadMoreEnable(boolean isLoadMoreEnable) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setLoadEnable(isLoadMoreEnable);
        }
        if (mDrawMixDialog != null && mDrawMixDialog.isShowing()) {
            mDrawMixDialog.setLoadMoreEnable(isLoadMoreEnable);
        }

        if (mFrom == FROM_DRAW_FOLLOW && !isLoadMoreEnable) { //关注频道已经全部取回
            if (mAdapter != null && mAdapter.getCount() <= 0) {
                mFollowNoDataStub.setVisibility(View.VISIBLE);
                View mFollowNoDataView = findById(R.id.ttdp_follow_no_data_go);
                if (mFollowNoDataView != null) {
                    if (mWidgetParams.mDrawChannelType == 2) {
                        mFollowNoDataView.setVisibility(View.GONE);
                    } else {
                        mFollowNoDataView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BEDrawBox4Recommend beDrawBox4Recommend = new BEDrawBox4Recommend();
                                beDrawBox4Recommend.send();
                            }
                        });
                    }

                }
            }
        }

    }

    /**
     * getAdapterCount uses the adapter's original count, while getAdapterCount2 uses the current
     * count. The two can differ after items are filtered.
     */
    @Override
    public int getAdapterCount() {
        return mAdapter != null ? mAdapter.getOriginalCount() : 0;
    }

    @Override
    public int getAdapterCount2() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public Object getAdapterItem(int position) {
        return mAdapter != null ? mAdapter.getItemData(position) : null;
    }

    @Override
    public int getArticleTipCount() {
        return mArticleTipCount;
    }

    @Override
    public void setRefreshingEnable(boolean isRefreshingEnable) {
        if (mDrawMixDialog != null) {
            mDrawMixDialog.setRefreshEnable(isRefreshingEnable);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshEnable(isRefreshingEnable);
        }
    }

    /**
     * Each call builds a new report fragment for the current item.
     */
    @Override
    public Fragment getReportFragment() {
        return initReportFragment().getFragment();
    }

    @Override
    public android.app.Fragment getReportFragment2() {
        return initReportFragment().getFragment2();
    }

    /**
     * Pauses playback while the report page is open and resumes it when it closes, tracking the
     * open fragment in mReportFragment so back navigation and auto-advance stay blocked. The host
     * listener is told the result after the toast.
     */
    private DPReportFragment initReportFragment() {
        DPReportParams params = DPReportParams.obtain().reportTopPadding(mWidgetParams.mReportTopPadding).source("2208")
                .reportListener(new DPReportParams.IDPReportCallback() {
                    @Override
                    public void onDPReportResult(boolean isSuccess, Map<String, Object> result) {
                        if (isSuccess) {
                            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_success_tip));
                        } else {
                            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_fail_tip));
                        }
                        if (mWidgetParams == null || mWidgetParams.mListener == null) {
                            return;
                        }
                        mWidgetParams.mListener.onDPReportResult(isSuccess);
                        mWidgetParams.mListener.onDPReportResult(isSuccess, result);
                    }

                    @Override
                    public void onOpen(FragProxy fp) {
                        mIsReportShow = true;
                        // 举报弹窗打开，视频停止播放
                        if (mAdapter != null) {
                            mAdapter.onUserInvisible();
                            LG.i(TAG, "DPReportFragment onOpen fragProxy = " + fp);
                        }
                        if (fp instanceof DPReportFragment) {
                            mReportFragment = (DPReportFragment) fp;
                        }
                    }

                    @Override
                    public void onClose(FragProxy fp) {
                        mIsReportShow = false;
                        // 举报弹窗关闭，视频继续播放
                        if (mAdapter != null) {
                            mAdapter.onUserVisible();
                        }
                        if (fp instanceof DPReportFragment) {
                            if (mReportFragment != null) {
                                mReportFragment = null;
                            }
                        }
                    }
                });

        // The category and feed are set only when the current item is a Feed; the position is
        // always the pager's current page.
        if (mAdapter != null) {
            Object obj = mAdapter.getItemData(mPosition);
            if (obj instanceof Feed) {
                Feed feed = (Feed) obj;
                params.category(mCategory).feed(feed);
            }
        }
        params.position(mViewPager.getCurrentItem());
        return DPReportFragment.build(isV4Support()).setReportParams(params);
    }

    /**
     * Ignored when no activity is attached or it is finishing. Author and mix pages do not refresh
     * because their lists are fixed or paged by cursor.
     */
    @Override
    public void refresh() {
        if (getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        if (mFrom != FROM_AUTHOR_DETAIL && mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX) {
            mPresenter.loadRefresh(false);
        }
    }

    /**
     * Releases in reverse of setup: handler jobs, both bus listeners, the adapter, the dialogs,
     * the network listener and the observer. Pending guide progress is saved, and the luck
     * callback is removed so it does not reach a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mAwakeData = null;
        mHandler.removeCallbacksAndMessages(null);
        DPBus.getInstance().removeListener(mConfigBusListener);
        DPBus.getInstance().removeListener(mBusListener);

        if (mAdapter != null) {
            mAdapter.onDestroy(mViewPager);
        }
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog.setListener(null);
            mShareDialog = null;
        }
        if (mDrawMixDialog != null) {
            if (mDrawMixDialog.isShowing()) {
                mDrawMixDialog.dismiss();
            }
            mDrawMixDialog = null;
        }
        DPGlobalReceiver.removeListener(mNetChangedListener);
        if (mAdapter != null) {
            try {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            } catch (Throwable ignore) {

            }
        }
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.INVISIBLE);
        }
        // Saves the watched-video count while either guide is still pending, so progress survives
        // to the next instance.
        if ((!mHadLikeGuideShown || !mHadFollowGuideShown) && !GuideHelper.precondition(mFrom)) {
            mGuideHelper.setHadWatchedVideoSet(mWatchedVideoSet);
            Log.i(TAG, "save watched video count on detach: " + mWatchedVideoSet.size());
        }
        DPLuck.removeLuckycatCallbackListener();
    }

    /**
     * Back first closes an open comment panel and consumes the press. Otherwise back is allowed
     * only when neither the comment panel nor the report page is tracked.
     */
    @Override
    public boolean canBackPress() {
        if (mCommentFragment != null && mCommentFragment.close()) {
            return false;
        }
        return mCommentFragment == null && mReportFragment == null;
    }

    /**
     * Every entry point gets the back tip toast, but only the default feed also reloads, passing
     * true to loadRefresh.
     */
    @Override
    public void backRefresh() {
        if (mFrom != FROM_DEFAULT) {
            if (getMyActivity() == null || getMyActivity().isFinishing() || mPresenter == null) {
                return;
            }
            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_back_tip));
            return;
        }
        if (getMyActivity() == null || getMyActivity().isFinishing() || mPresenter == null) {
            return;
        }
        ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_back_tip));
        mPresenter.loadRefresh(true);
    }

    /**
     * Frees the ad loaders registered in initAdData, which were tagged with the same params hash.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mWidgetParams != null) {
            AdManager.inst().clear(mWidgetParams.hashCode());
        }
    }

    /**
     * Bottom offset for overlay buttons. The default feed keeps defaultOffset. Other entry points
     * use the settings value, or 20 when that is 0 or less, plus 16 on full-screen devices without
     * a navigation bar. For example, a setting of 0 on such a device gives 20 + 16 = 36.
     */
    public static int getBottomOffset(int from, int defaultOffset) {

        int offset = defaultOffset;

        if (from != FROM_DEFAULT) {
            offset = SettingData.getInstance().getOffsetDownward() <= 0 ? 20 : SettingData.getInstance().getOffsetDownward();
            if (DeviceUtils.isFullScreenDevice() && !DeviceUtils.checkDeviceHasNavigationBar()) {
                // 全屏且无导航栏时，按钮再下移 16
                offset += 16;
            }
        }
        return offset;
    }

    private DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // Skipped once the activity is gone or finishing, so views are not touched during
            // teardown.
            if (mAdapter != null) {
                if (getMyActivity() == null || getMyActivity().isFinishing()) {
                    return;
                }
                if (mAdapter.getCount() > 0) {
                    mLoadingLayout.setVisibility(View.INVISIBLE);
                } else {
                    mLoadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };

    /**
     * Also called directly from processLogic with the same type on both sides. Going offline shows
     * the error view only for an empty list and queues the disconnected toast 2 s later;
     * reconnecting cancels it.
     */
    private final GRListener mNetChangedListener = new GRListener() {

        @Override
        public void onNetChanged(int lastType, int type) {
            if (!NetworkUtils.isActive(getContext())) {
                if (lastType != NetworkUtils.TYPE_NONE) {
                    mDpErrorView.show(false);
                } else if (mAdapter != null && mAdapter.getCount() <= 0) {
                    LG.d(TAG, "mAdapter count = 0");
                    mDpErrorView.show(true);
                }
                mHandler.sendEmptyMessageDelayed(WHAT_MSG_NETWORK_DISCONNECTED, 2000);
            } else {
                mHandler.removeMessages(WHAT_MSG_NETWORK_DISCONNECTED);
                // While cache playback is due to a weak network, a strong new network clears
                // mCacheByNetErr. A real type change then loads more so fresh content can replace
                // the cache.
                if (mCacheByNetErr) {
                    mCacheByNetErr = !NetworkUtils.isStrongNetwork(type);
                    if (mWidgetParams.mRole != DPRole.USER && !mHasDelCache && mFrom != FROM_AUTHOR_DETAIL && lastType != type && (mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX)) {
                        mPresenter.loadMore(true);
                    }
                }
                mDpErrorView.show(false);
                // 非 wifi 网络时提示
                if (type != 1) {
                    toastCenter(getResources().getString(R.string.ttdp_str_no_wifi_tip));
                }

                // A real network change with an empty list triggers a reload, except on author
                // pages, mix pages and for the USER role.
                if (lastType != type && mAdapter != null && mAdapter.getCount() <= 0 && NetworkUtils.isActive(getContext()) && mFrom != FROM_AUTHOR_DETAIL && (mFrom != FROM_DRAW_MIX && mFrom != FROM_AUTHOR_DRAW_MIX) && mWidgetParams.mRole != DPRole.USER) {
                    mPresenter.loadRefresh(false);
                }
            }
        }

    };


    /**
     * Item at mPosition, which is the last page given to playCurrentHolder and can be ahead of
     * layout.
     */
    Object getCurrentData() {
        return mAdapter != null ? mAdapter.getItemData(mPosition) : null;
    }

    Feed getCurrentFeed() {
        Object data = getCurrentData();
        return data instanceof Feed ? (Feed) data : null;
    }

    void clickLiveEntrance() {
        HolderBase holder = getHolderByPosition(mPosition);
        if (holder != null) {
            holder.clickLiveEntrance();
        }
    }


    /**
     * Flags the refresh so the next onFragmentShow does not start a second load for the follow
     * channel. Does nothing before the presenter exists.
     */
    void setRefreshByRedPoint() {
        if (mPresenter != null) {
            mHasRefreshByRedPoint = true;
            mPresenter.loadRefresh(false);
        }
    }

    void slide2Invisible() {
        if (mAdapter != null) {
            mAdapter.onUserInvisible();
            LG.i(TAG, "DPDrawFragment slide2Invisible");
        }
    }

    void setHideFollowTip(boolean isHidden) {
        HolderBase holder = getHolderByPosition(mPosition);
        if (holder != null) {
            holder.showFollowEnd(isHidden);
        }
    }


    /**
     * Runs on the main thread for all delayed jobs. The cache switch and the guide messages act
     * only if they were not cancelled by removeCallbacksAndMessages.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_MSG_PLAY_3S) {
            // The cache switch happens only if the first frame still has not rendered and cached
            // videos exist. The reason then tells whether the slow first item was preloaded,
            // passed in from outside, or online.
            if (!mHasRenderFirst && !mCachedVideos.isEmpty()) {
                mIsPlayCache = true;
                if (mAdapter != null) {
                    mCachePlayReason = "render_slow_online";
                    List<Feed> innerParams = mInnerParam != null ? mInnerParam.mFeeds : new ArrayList<Feed>();
                    if (mPreloadFeed == mFirstFeed) {
                        mCachePlayReason = "render_slow_preload";
                    } else if ((mAwakeList != null && mAwakeList.contains(mFirstFeed)) ||
                            (innerParams != null && innerParams.contains(mFirstFeed))) {
                        mCachePlayReason = "render_slow_outside";
                    }

                    mAdapter.refresh((List) mCachedVideos, null);
                    if (mViewPager.getCurrentItem() == 0) {
                        playCurrentHolder(mViewPager.getCurrentItem());
                    }
                }
            }
        } else if (msg.what == WHAT_MSG_NETWORK_DISCONNECTED) {
            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_network_error), DPToastType.NETWORK_ERROR);
        } else if (msg.what == WHAT_SHOW_LIKE_GUIDE) {
            // The like guide is skipped when mQuizMode is 1 (the value processLogic reads as
            // showSurveyFirst) and for drama-only content. In both skip paths mLikeGuideBeShowing
            // stays true, so no further like guide is queued.
            if (mWidgetParams.mQuizMode == 1) {
                return;
            }
            if (mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA) {
                return;
            }
            Context context = mContentView.getContext();
            if (context != null) {
                if (mLikeGuideView == null) {
                    mLikeGuideView = new DPLikeGuideView(context);
                }
                // The like guide hides itself after 2500 ms and is saved as shown, so it appears
                // once.
                mLikeGuideView.autoHide(2500);
                mLikeGuideView.setParentView((ViewGroup) mContentView);
                mLikeGuideView.show();
                mHadLikeGuideShown = true;
                mGuideHelper.saveLikeGuideHadShown();
            }
            mLikeGuideBeShowing = false;
        } else if (msg.what == WHAT_SHOW_FOLLOW_GUIDE) {
            if (mWidgetParams.mQuizMode == 1) {
                return;
            }
            if (mWidgetParams.mDrawContentType == DPWidgetDrawParams.DRAW_CONTENT_TYPE_ONLY_DRAMA) {
                return;
            }
            LG.i(TAG, "msg = WHAT_SHOW_FOLLOW_GUIDE");
            DrawHolder holder = null;
            // Anchors are measured from the holder passed in the message, at the moment the guide
            // is shown.
            if (msg.obj instanceof DrawHolder) {
                holder = (DrawHolder) msg.obj;
                getAnchorCoordinate(holder);
            }
            if (mFollowGuideView == null) {
                mFollowGuideView = new DPFollowGuideView(mContentView.getContext(), mAnchorMap);
            }
            if (mContentView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                // Pages opened with an inner param move the guide down by the notch height.
                if (mInnerParam != null) {
                    lp.topMargin = ScreenUtils.getNotchHeight(getMyActivity());
                }
                // Detaches the guide from any old parent before adding it, since a view can have
                // only one parent.
                ViewParent parent = mFollowGuideView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mFollowGuideView);
                }
                ((ViewGroup) mContentView).addView(mFollowGuideView, lp);
            }
            // Closing the guide removes it, resumes playback and drops the reference, so a later
            // guide is built anew.
            mFollowGuideView.setEndListener(new DPFollowGuideView.EndListener() {
                @Override
                public void end() {
                    if (mContentView != null) {
                        ViewGroup contentViewGroup = (ViewGroup) mContentView;
                        contentViewGroup.removeView(mFollowGuideView);
                    }
                    //开启视频继续播放
                    if (mAdapter != null) {
                        mAdapter.onUserVisible();
                    }

                    mFollowGuideView.setVisibility(View.GONE);
                    mFollowGuideView = null;
                }
            });
            // Playback pauses while the follow guide is up, and the guide is saved as shown at
            // once.
            mFollowGuideView.show();
            if (mAdapter != null) {
                mAdapter.onUserInvisible();
                LG.i(TAG, "DPDrawFragment onUserInvisible when guide shown");
            }

            mGuideHelper.saveFollowGuideHadShown();
            mHadFollowGuideShown = true;
            mFollowGuideBeShowing = false;
        } else if (msg.what == WHAT_SHOW_FOLLOW_GUIDE_DELAY) {
            if (msg.obj instanceof DrawHolder) {
                shouldShowFollowGuide((DrawHolder) msg.obj);
            }
        }
    }

    /**
     * Parses awake feeds and shows them as a refresh. The first feed becomes the root group. The
     * follow channel ignores this, an empty payload is dropped, and data arriving before
     * attachment is parked for processLogic. Calls off the main thread are dropped.
     */
    @Override
    public void setAwakeData(String data) {
        super.setAwakeData(data);
        if (mFrom == FROM_DRAW_FOLLOW) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            LG.d(TAG, "setAwakeData is null");
            return;
        }
        if (getMyActivity() == null || getMyActivity().isFinishing() || !isAdded()) {
            LG.d(TAG, "setAwakeData is not add");
            mAwakeData = data;
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d(TAG, "setAwakeData is not ui thread");
            return;
        }
        if (mActiveLog != null) {
            mActiveLog.setContentStyle("outside");
        }
        mAwakeList = ApiParamsUtil.getInstance().parse(data);
        if (mAwakeList == null || mAwakeList.isEmpty()) {
            return;
        }
        Feed feed = mAwakeList.get(0);
        if (feed != null) {
            feed.setSplit(true);
            mRootGid = feed.getGroupId();
            if (mPresenter != null) {
                mPresenter.setRootGroupId(mRootGid);
            }
        }
        // A weak network with cached videos shows the cache instead and keeps the awake list only
        // for play-type checks.
        if (checkSwitchCache(false)) {
            return;
        }
        // Clears cache mode and pending timers so the awake list is not replaced by the cache
        // switch.
        mIsPlayCache = false;
        mHasDelCache = false;
        mCacheByNetErr = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            mAwakeData = null;
            onLoadRefresh(0, true, false, mAwakeList);
        } catch (Throwable e) {
            LG.d(TAG, "setAwakeData refresh error: ", e);
        }
    }


    /**
     * Marks the page as opened from shared content before any other check, then loads that group
     * from the server. Negative ids are ignored; ids that arrive before attachment are parked in
     * mTopGroupId.
     */
    @Override
    public void setAwakeShareData(long data) {
        mFrom = FROM_CLICK_SHARE;
        if (data < 0) {
            LG.d(TAG, "setAwakeShareData is null");
            return;
        }
        if (getMyActivity() == null || getMyActivity().isFinishing() || !isAdded()) {
            LG.d(TAG, "setAwakeShareData is not add");
            mTopGroupId = data;
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d(TAG, "setAwakeShareData is not ui thread");
            return;
        }
        if (mActiveLog != null) {
            mActiveLog.setContentStyle("share");
        }
        if (checkSwitchCache(false)) {
            return;
        }
        mIsPlayCache = false;
        mHasDelCache = false;
        mCacheByNetErr = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mPresenter != null) {
                mPresenter.load(data);
            }
        } catch (Throwable e) {
            LG.d(TAG, "setAwakeData refresh error: ", e);
        }
    }

    /**
     * Same flow as setAwakeShareData for a push, except that the group id also becomes the root
     * group before attachment is checked.
     */
    @Override
    public void setPushData(long data) {
        super.setPushData(data);
        mFrom = FROM_CLICK_PUSH;
        if (data < 0) {
            LG.d(TAG, "setAwakeShareData is null");
            return;
        }
        mRootGid = data;
        if (getMyActivity() == null || getMyActivity().isFinishing() || !isAdded()) {
            LG.d(TAG, "setAwakeShareData is not add");
            mPushGroupId = data;
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d(TAG, "setAwakeShareData is not ui thread");
            return;
        }
        if (mActiveLog != null) {
            mActiveLog.setContentStyle("outapp_push");
        }
        if (checkSwitchCache(false)) {
            return;
        }

        mIsPlayCache = false;
        mHasDelCache = false;
        mCacheByNetErr = false;
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mPresenter != null) {
                mPresenter.load(data);
            }
        } catch (Throwable e) {
            LG.d(TAG, "setAwakeData refresh error: ", e);
        }
    }

    /**
     * Resumes or pauses the current video holder for watch-together; other holder kinds are left
     * as they are.
     */
    @Override
    public void resumeForWatchTogether() {
        super.resumeForWatchTogether();
        HolderBase holder = getHolderByPosition(mPosition);
        if (holder instanceof DrawHolder) {
            ((DrawHolder) holder).toggleActive(true);
        }
    }

    @Override
    public void pauseForWatchTogether() {
        super.pauseForWatchTogether();
        HolderBase holder = getHolderByPosition(mPosition);
        if (holder instanceof DrawHolder) {
            ((DrawHolder) holder).toggleActive(false);
        }
    }

    /**
     * Returns false for no adapter or an index outside 0..count-1; for example, with 4 items, 4
     * and -1 are rejected.
     */
    @Override
    public boolean setCurrentPage(int position) {
        if (mAdapter == null) {
            return false;
        }
        if (position >= mAdapter.getCount() || position < 0) {
            return false;
        }
        mViewPager.setCurrentItem(position);
        return true;
    }

    /**
     * Shows a list that a watch-together host sent. The first 6 characters are the salt, matching
     * the encoding in onLoadRefresh. Type 2 appends the data as a load-more, and any other type
     * replaces the list. The listener gets 0 on success or -1 when decoding or parsing fails.
     */
    @Override
    public void setSyncData(String data, int type, IDPWidgetFactory.IEnterListener listener) {
        super.setSyncData(data, type, listener);
        if (getMyActivity() == null || getMyActivity().isFinishing() || !isAdded()) {
            LG.d(TAG, "fragment is not add");
            mSyncData = data;
            mSyncType = type;
            mSyncListener = listener;
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LG.d(TAG, "setSyncData is not ui thread");
            return;
        }
        mIsPlayCache = false;
        mHasDelCache = false;
        mCacheByNetErr = false;
        mHandler.removeCallbacksAndMessages(null);
        List data2 = null;
        try {
            // Data shorter than 6 characters throws here; the catch leaves data2 null, so the
            // failure result is reported.
            String salt = data.substring(0, 6);
            String enData = data.substring(6);
            String result = Encrypt.decode(TOGETHER_KEY, enData, salt);
            data2 = this.parse(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data2 != null && !data2.isEmpty()) {
            if (type == 2) {
                onLoadRefresh(0, false, false, data2);
            } else {
                onLoadRefresh(0, true, false, data2);
            }
            if (listener != null) {
                listener.onEnterResult(0, "success");
            }
        } else {
            if (listener != null) {
                listener.onEnterResult(-1, "数据解析失败");
            }
        }
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
        try {
            HolderBase holder = getHolderByPosition(mPosition);
            if (holder instanceof DrawHolder) {
                ((DrawHolder) holder).seekTo(time);
            }
        } catch (Exception e) {
            LG.e(TAG, "seekTo", e);
        }
    }

    /**
     * Parses the {"data": [...]} format built in onLoadRefresh. Ad entries become empty ad models,
     * native when the widget code ids count as native, so the receiver fills them with its own
     * ads. Any parse error returns null instead of a partial list.
     */
    public List parse(String data) {
        List<Object> list = new ArrayList<>();
        try {
            JSONObject object = JSON.build(data);
            JSONArray array = object.getJSONArray("data");
            if (array != null) {
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    JSONObject o = array.optJSONObject(i);
                    Feed feed = FeedApi.parseFeed(o);
                    if (feed.isType4Ad()) {
                        if (DPToolUtil.isNativeAd(mWidgetParams.mAdCodeId, mWidgetParams.mNativeAdCodeId)) {
                            DrawAdNativeModel nativeModel = new DrawAdNativeModel();
                            nativeModel.setAdShakeCoverShow(feed.getAdShakeCoverShow());
                            list.add(nativeModel);
                        } else {
                            DrawAdModel model = new DrawAdModel();
                            list.add(model);
                        }
                    } else {
                        list.add(feed);
                    }
                }
            }
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    /**
     * Updates the count on every feed with that group id, then tells each laid-out holder, so both
     * the data and the visible pages change.
     */
    private void updateComment(long groupId, int commentCount) {
        if (mAdapter == null) {
            return;
        }
        List<Object> list = mAdapter.getList();
        if (list == null) {
            return;
        }
        for (Object o : list) {
            if (o instanceof Feed) {
                Feed feed = (Feed) o;
                if (feed.getGroupId() == groupId) {
                    feed.setCommentCount(commentCount);
                }
            }
        }

        List<HolderBase> holderList = getCurrentHolders();
        for (HolderBase holderBase : holderList) {
            holderBase.updateComment(groupId, commentCount);
        }
    }


    /**
     * Adds the current video's id to the watched set while either guide is still pending, and
     * saves it at once. Repeat views of the same id do not raise the count.
     */
    private void accumulationWatchedVideo(int position) {
        if (position == -1) {
            return;
        }

        if (!mHadLikeGuideShown || !mHadFollowGuideShown) {
            LG.i(TAG, "accumulationWatchedVideo, mHadLikeGuideShown = " + mHadLikeGuideShown + " mHadFollowGuideShown = " + mHadFollowGuideShown);
            if (mAdapter != null) {
                Object obj = mAdapter.getItemData(position);
                if (obj instanceof Feed) {
                    Feed feed = (Feed) obj;
                    if (feed.isType4Video()) {
                        mWatchedVideoSet.add(feed.getVideoId());
                        mGuideHelper.setHadWatchedVideoSet(mWatchedVideoSet);
                        LG.i(TAG, "save watched video count on accumulationWatchedVideo ：mWatchedVideoSetSize" + mWatchedVideoSet.size());
                    }
                }
            }
        }
    }

    /**
     * Guides are skipped when the current video holder is about to show an interstitial ad, so the
     * two do not overlap.
     */
    private void shouldShowGuide(int position) {
        if (mAdapter == null) {
            return;
        }
        if (position == -1) {
            return;
        }

        HolderBase holder = getHolderByPosition(position);
        if (holder instanceof DrawHolder) {
            DrawHolder drawHolder = (DrawHolder) holder;

            Log.i(TAG, "will show interstitial ad ? ：" + drawHolder.isGoingToShowInterstialAd());
            if (!drawHolder.isGoingToShowInterstialAd()) {
                shouldShowLikeGuide();
                shouldShowFollowGuide(drawHolder);
            }
        }
    }

    /**
     * Stores screen position and measured size of the share icon, the follow button and the second
     * tab of the title bar. Views that are hidden or missing leave their old anchor in place.
     */
    private void getAnchorCoordinate(DrawHolder holder) {
        View contentView = holder.getItemView();
        if (contentView != null) {
            //share
            View shareView = contentView.findViewById(R.id.ttdp_draw_item_share_icon);
            if (shareView != null && shareView.getVisibility() == View.VISIBLE) {
                int[] shareCoordinate = new int[2];
                int[] shareSize = new int[2];
                shareView.getLocationOnScreen(shareCoordinate);
                shareSize[0] = shareView.getMeasuredWidth();
                shareSize[1] = shareView.getMeasuredHeight();

                LG.i(TAG, "shareView x = " + shareCoordinate[0] + "y = " + shareCoordinate[1]);
                mAnchorMap.put("step1", DPGuideConfig.Anchor.get().anchorCoordinate(shareCoordinate).anchorViewSize(shareSize));
            }
            //focus
            View focusOnView = contentView.findViewById(R.id.ttdp_draw_item_follow);
            if (focusOnView != null && focusOnView.getVisibility() == View.VISIBLE) {
                int[] focusOnViewCoordinate = new int[2];
                int[] focusOnViewSize = new int[2];
                focusOnView.getLocationOnScreen(focusOnViewCoordinate);
                focusOnViewSize[0] = focusOnView.getMeasuredWidth();
                focusOnViewSize[1] = focusOnView.getMeasuredHeight();

                LG.i(TAG, "focusOnView x = " + focusOnViewCoordinate[0] + "y = " + focusOnViewCoordinate[1]);
                mAnchorMap.put("step2", DPGuideConfig.Anchor.get().anchorCoordinate(focusOnViewCoordinate).anchorViewSize(focusOnViewSize));
            }
        }
        //关注频道
        if (mDrawBoxListener != null && mDrawBoxListener.getTitleBar() != null) {
            // Takes child 1 of the first child of the sliding tabs view, so the title bar is
            // expected to have at least two tabs in that layout.
            View tabView = ((ViewGroup) mDrawBoxListener.getTitleBar().getTabsSlidingView().getChildAt(0)).getChildAt(1);
            if (tabView != null) {
                int[] coordinate = new int[2];
                int[] size = new int[2];
                tabView.getLocationOnScreen(coordinate);
                size[0] = tabView.getMeasuredWidth();
                size[1] = tabView.getMeasuredHeight();
                mAnchorMap.put("step3", DPGuideConfig.Anchor.get().anchorCoordinate(coordinate).anchorViewSize(size));
            }
        }
    }

    /**
     * A setting that turns the guide off counts as already shown. Otherwise, from the third
     * watched video, the guide is queued 100 ms later, and mLikeGuideBeShowing stops a second
     * queue.
     */
    private void shouldShowLikeGuide() {
        mHadLikeGuideShown = mHadLikeGuideShown || !mSettingData.getEnableShowLikeGuide();
        LG.i(TAG, "shouldShowLikeGuide: mHadLikeGuideShown = " + mHadLikeGuideShown + ", mSettingData.getEnableShowLikeGuide() = " + mSettingData.getEnableShowLikeGuide());
        if (!mHadLikeGuideShown) {
            if (mWatchedVideoSet.size() >= 3 && !mLikeGuideBeShowing) {
                mLikeGuideBeShowing = true;
                mHandler.sendEmptyMessageDelayed(WHAT_SHOW_LIKE_GUIDE, 100);
            }
        }
    }

    /**
     * Queued from the seventh watched video when the current author is not followed and the follow
     * button is not hidden. If the like guide is pending or visible, the check retries after 500
     * ms; otherwise the guide shows 300 ms later. The retry path has no pending flag, so each call
     * can queue another retry.
     */
    private void shouldShowFollowGuide(DrawHolder willPlayNextHolder) {
        boolean isFollowing = false;

        if (willPlayNextHolder != null) {
            Feed feed = willPlayNextHolder.getFeed();
            if (feed != null) {
                isFollowing = DPToolUtil.isFollow(feed.getUserInfo());
            }
        }
        mHadFollowGuideShown = mHadFollowGuideShown || !mSettingData.getEnableShowFollowGuide();
        LG.i(TAG, "shouldShowFollowGuide: mHadFollowGuideShown = " + mHadFollowGuideShown + "  WatchedVideoSet.size() = " + mWatchedVideoSet.size());
        if (!mWidgetParams.mIsHideFollow && !mHadFollowGuideShown) {
            if (mWatchedVideoSet.size() >= 7 && !isFollowing) {
                if (!mLikeGuideBeShowing && (mLikeGuideView == null || mLikeGuideView.getVisibility() != View.VISIBLE)) {
                    if (!mFollowGuideBeShowing) {
                        mFollowGuideBeShowing = true;
                        Message enterFgMsg = Message.obtain();
                        enterFgMsg.obj = willPlayNextHolder;
                        enterFgMsg.what = WHAT_SHOW_FOLLOW_GUIDE;
                        mHandler.sendMessageDelayed(enterFgMsg, 300);
                    }
                } else {
                    Message msg = Message.obtain();
                    msg.what = WHAT_SHOW_FOLLOW_GUIDE_DELAY;
                    msg.obj = willPlayNextHolder;
                    mHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    /**
     * Reloads the shown flags, counting a guide as shown when settings turn it off. While either
     * guide is pending, saved watched ids are merged into the set, which keeps the 3- and 7-video
     * counts across instances.
     */
    private void restoreGuideData() {
        mHadLikeGuideShown = mGuideHelper.hadLikeGuideShown() || !mSettingData.getEnableShowLikeGuide();
        mHadFollowGuideShown = mGuideHelper.hadFollowGuideShown() || !mSettingData.getEnableShowFollowGuide();
        LG.i(TAG, "restoreGuideData: mHadLikeGuideShown = " + mHadLikeGuideShown + ", mHadFollowGuideShown = " + mHadFollowGuideShown + ", setting[mSettingData.getEnableShowLikeGuide() = " + mSettingData.getEnableShowLikeGuide() + ", mSettingData.getEnableShowFollowGuide() = " + mSettingData.getEnableShowFollowGuide() + "]");
        if (!GuideHelper.precondition(mFrom) && !(mHadLikeGuideShown && mHadFollowGuideShown)) {
            Set<String> set = mGuideHelper.getHadWatchedVideoSet();
            if (set != null) {
                mWatchedVideoSet.addAll(set);
            }
            Log.i(TAG, "current watched count ：" + (set != null ? set.size() : 0));
        }
    }

    /**
     * Keeps playback paused on return while the follow guide still covers the page.
     */
    private void pauseForGuide() {
        if (mFollowGuideView != null && mFollowGuideView.getVisibility() == View.VISIBLE && mAdapter != null) {
            mAdapter.onUserInvisible();
            LG.i(TAG, "pauseForGuide: guide is visible.");
        }
    }

    /**
     * Live entrance counts as type 2; otherwise the widget's content type is used. The widget
     * params must be set.
     */
    private int getDrawType() {
        return mFrom == FROM_LIVE_ENTRANCE ? 2 : mWidgetParams.mDrawContentType;
    }

    /**
     * Stores a video from the end of the list for the next launch: the last item if it is a video,
     * else the one before it. For example, in a list of 10 ending with an ad, item 8 is stored if
     * it is a video. Only the default feed with role NONE stores anything.
     */
    private void saveAsPreload(List feeds, boolean isRefresh) {
        if (feeds == null || feeds.isEmpty()) {
            return;
        }

        if (mFrom == FROM_DEFAULT && mWidgetParams.mRole == DPRole.NONE) {

        } else {
            LG.i(TAG, "PreLoad: return, mFrom = " + mFrom + ", mRole = " + mWidgetParams.mRole);
            return;
        }
        LG.i(TAG, "PreLoad: saveAsPreload, size = " + feeds.size() + ", isRefreh = " + isRefresh);
        int index = -1;
        Object obj = feeds.get(feeds.size() - 1);
        if (obj instanceof Feed && ((Feed) obj).isType4Video()) {
            DrawPreload.getInstance().saveData((Feed) obj);
            index = feeds.size() - 1;
        } else if (feeds.size() - 2 >= 0 && feeds.get(feeds.size() - 2) instanceof Feed) {
            if (((Feed) feeds.get(feeds.size() - 2)).isType4Video()) {
                DrawPreload.getInstance().saveData((Feed) feeds.get(feeds.size() - 2));
                index = feeds.size() - 2;
            }
        }
        LG.i(TAG, "saveAsPreload: after saveAsPreload, size = " + feeds.size() + ", isRefreh = " + isRefresh + ", index = " + index);
    }

    /**
     * Applies the luck scene flags to every ad key that exists. It runs after initAdData builds
     * the keys, and it can run again when the scene changes.
     */
    @Override
    public void setAdKey() {
        if (mAdKey != null && mWidgetParams != null) {
            mAdKey.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
        if (mAdKeyInterstitial != null && mWidgetParams != null) {
            mAdKeyInterstitial.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
        if (mAdKeyHalfScreenInterstitial != null && mWidgetParams != null) {
            mAdKeyHalfScreenInterstitial.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
        if (mAdKeyFullScreenInterstitial != null && mWidgetParams != null) {
            mAdKeyFullScreenInterstitial.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
        if (mAdKeyInterstitialPost != null && mWidgetParams != null) {
            mAdKeyInterstitialPost.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
    }

    /**
     * Settings updates can change the scene-to-category mapping, so the category and everything
     * derived from it are rebuilt.
     */
    private final IBusListener mConfigBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BESettingUpdate) {
                resetCategory();
            }
        }
    };

    /**
     * Set by an author-block event and consumed on the next onFragmentShow, which filters the list
     * then.
     */
    private boolean mUpdateVideoList = false;

}
