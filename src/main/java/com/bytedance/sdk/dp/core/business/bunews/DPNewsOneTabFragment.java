/*
 * Shows one scrolling news feed for a channel, either as one page inside a tabs container
 * (fragment arguments present) or standalone (no arguments). initData resolves the channel, scene
 * and tab index, then builds banner items, logs and ad keys, and for tab 0 a cached feed list.
 * initView wires the refresh layout, RecyclerView, adapter, exposure reporter and scroll listener.
 * processLogic registers the bus listener, hands the current state to the presenter, seeds the
 * adapter from the cache and refreshes if the page is already visible. The presenter answers
 * through onLoadRefresh, which shows a toast, hides the progress views, may send rows to the host
 * for filtering, and replaces or appends rows. onFragmentShow and onFragmentHide drive lazy
 * loading, exposure timing, stay-time reports and the interstitial timer, while bus events update
 * likes, favors and comment counts and show interstitial ads.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.DpHelper;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.api.req.FeedApi;
import com.bytedance.sdk.dp.core.api.req.NewsDislikeApi;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData;
import com.bytedance.sdk.dp.core.business.reporter.NewsReporter;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.bytedance.sdk.dp.core.business.view.DPLoadingView;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeDialogManager;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVScrollListener;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.LinearItemDecoration;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FilterWord;
import com.bytedance.sdk.dp.model.NewsStickModel;
import com.bytedance.sdk.dp.model.ev.BECommentUpdate;
import com.bytedance.sdk.dp.model.ev.BEFavor;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.model.ev.BENewsInsertShow;
import com.bytedance.sdk.dp.net.api.BaseRsp;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.utils.Encrypt;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.SP;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.bytedance.sdk.dp.utils.thread.TTExecutor;
import com.bytedance.sdk.dp.utils.thread.TTRunnable;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单个新闻列表页面
 */
public class DPNewsOneTabFragment extends FragMvpProxy<NewsPresenter> implements NewsContract.View, WeakHandler.IHandler {

    public static final String TAG = "DPNewsOneTabFragment";

    /**
     * 推荐频道
     */
    public static final String CHANNEL_RECOMMEND = "__all__";

    /**
     * 上下文传递数据时存放频道的 key
     */
    public static final String KEY_CATEGORY = "key_category";

    /**
     * Preferences key for the salt that readLocalCache passes to Encrypt.decode together with the
     * channel's cached string.
     */
    public static final String KEY_SALT = "key_salt";

    /**
     * Argument key for this page's tab position; only index 0 reads and shows the local feed
     * cache.
     */
    public static final String KEY_TABS_INDEX = "key_tabs_index";
    /**
     * 曝光上报所需的展示时长
     */
    private static final int CLIENT_SHOW_DURATION_TIME = 1000;
    /**
     * 用于展示数据条数提示消息、暂无更新消息的持续时间
     */
    private static final int TOAST_SHOW_DURATION = 1500;
    /**
     * Returned from getPreloadNum of the scroll listener registered in initView.
     */
    private static final int PRE_LOAD_NUM = 3;
    /**
     * 频道名字
     */
    private String mChannelCategory;
    /**
     * 根视图
     */
    private View mRootView;
    /**
     * 下拉刷新
     */
    private DPRefreshLayout mRefreshLayout;
    /**
     * 新闻列表
     */
    private RecyclerView mRecyclerView;
    /**
     * 新闻列表时的数据加载中的界面
     */
    private DPLoadingView mDPLoadingView;
    /**
     * 上拉加载更多
     */
    private DPNewsLoadMoreView mNewsLoadMoreView;
    /**
     * 展示数据条数提示消息、暂无更新消息
     */
    private RelativeLayout mNewsToastLayout;
    /**
     * 展示数据条数提示消息、暂无更新消息
     */
    private Button mNewsToastText;
    /**
     * 错误视图
     */
    private DPNewsErrorView mErrorView;
    /**
     * 下拉刷新
     */
    private DPNewsRefreshView mNewsRefreshView;
    /**
     * RecyclerView 的布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * 新闻列表 adapter
     */
    private NewsAdapter2 mAdapter;
    /**
     * 提示消息的背景
     */
    private GradientDrawable mToastDrawable;
    /**
     * Kept so that an open label dialog is dismissed before a new one is built in onItemClose.
     */
    private NewsDislikeLabelDialog mDislikeDialog;
    /**
     * Created once in initLog; checking starts on show, stops on hide and detach, and is pinged
     * each time scrolling stops.
     */
    private ActiveLog mActiveLog;
    /**
     * 广告 key
     */
    private AdKey mAdKey;
    /**
     * Interstitial ad key; stays null when the params carry no interstitial code id, and then
     * every BENewsInsertShow event is ignored.
     */
    private AdKey mAdKeyInteraction;
    /**
     * 是否首次显示
     */
    private boolean mIsFirstShow = true;
    /**
     * Feed 前端埋点逻辑
     */
    private final RVExposeReporter mExposeReporter = new RVExposeReporter();

    /**
     * Main-looper handler used to post UI work from network and background callbacks and to delay
     * hiding the toast; onDetach drops everything still queued.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Fragment 是否可见
     */
    private boolean mIsVisible = false;
    /**
     * 是否已懒加载数据
     */
    private boolean mIsLazyLoaded = false;
    /**
     * 根视图是否准备好
     */
    private boolean mIsViewPrepared = false;
    /**
     * 保存启动该页面时的传参
     */
    private DPWidgetNewsParams mWidgetParams;
    /**
     * 老的个性化推荐类型
     */
    private int mOldPersonalRec = SettingData.getInstance().getPersonalRec();
    /**
     * Per-channel log built in initLog; used for list show events and for rows removed by the host
     * filter.
     */
    private NewsLog mNewsLog;
    /**
     * Fragment 启动场景，带 tabs 模式、单列表模式
     */
    private int mNewsScene = NEWS_SCENE_TABS;
    /**
     * 带 tab 的模式
     */
    public static final int NEWS_SCENE_TABS = 1;
    /**
     * 单个 tab 模式，没有其他 tab
     */
    public static final int NEWS_SCENE_ONE_TAB = 2;
    /**
     * tab 下标
     */
    private int mTabIndex = 0;

    /**
     * elapsedRealtime when the page was last shown; -1 means no stay time is pending, and
     * onFragmentHide reports only while it is above zero.
     */
    private long mStartTime = -1;
    /**
     * Load count given to the list ad key; the interstitial key uses 1.
     */
    private static final int LOAD_AD_COUNT = 2;
    /**
     * Holds "end_type" and is shared with the presenter, both logs, both ad keys and the stay-time
     * report.
     */
    private Map<String, Object> mCommonParams;
    /**
     * Consulted only in the tabs scene, to decide whether an interstitial ad may be shown.
     */
    private INewsTabsListener mNewsTabsListener;

    /**
     * Params must be non-null here, because initCommonParams reads mIsOutside; mIsFromTabs stays
     * false.
     */
    public DPNewsOneTabFragment(DPWidgetNewsParams params) {
        mWidgetParams = params;
        initCommonParams();
    }

    /**
     * With isFromTabs true, show and hide skip refreshing the ad scene type and leave the luck
     * flag untouched.
     */
    public DPNewsOneTabFragment(DPWidgetNewsParams params, boolean isFromTabs) {
        mWidgetParams = params;
        initCommonParams();
        mIsFromTabs = isFromTabs;
    }

    /**
     * Walks every item view and, for each Feed with a matching group id, stores the new count on
     * the model and on a NewsItemView; the loop does not stop at the first match, so duplicate
     * rows are all updated. Driven by BECommentUpdate bus events.
     */
    private void updateComment(long groupId, int commentCount) {
        if (mAdapter == null) {
            return;
        }
        List<ItemView> views = mAdapter.getItemViews();
        for (ItemView view : views) {
            if (!(view.getData() instanceof Feed)) {
                continue;
            }
            Feed feed = (Feed) view.getData();
            if (feed.getGroupId() == groupId) {
                feed.setCommentCount(commentCount);
                if (view instanceof NewsItemView) {
                    ((NewsItemView) view).updateComment(commentCount);
                }
            }
        }
    }

    /**
     * Set by the tabs container; read only when an interstitial event arrives in the tabs scene.
     */
    void setNewsTabsListener(INewsTabsListener newsTabsListener) {
        mNewsTabsListener = newsTabsListener;
    }

    private void initCommonParams() {
        mCommonParams = new HashMap<>();
        // "outside" when the params mark the host as outside, otherwise "inside".
        mCommonParams.put("end_type", mWidgetParams.mIsOutside ? "outside" : "inside");
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Paired with removeListener in onDetach.
        DPBus.getInstance().addListener(mBusListener);
        // Sends the channel, scene, log, tab index and ad key again so the presenter holds the
        // values initData set.
        if (mPresenter != null) {
            mPresenter.setParams(mWidgetParams, mChannelCategory, mNewsLog, mNewsScene == NEWS_SCENE_ONE_TAB, mCommonParams, mTabIndex);
            mPresenter.setAdKey(mAdKey);
        }
        // Only the first tab reads the cache in initData, so only it can seed rows here; this
        // relies on mAdapter already built by initView.
        if (mTabIndex == 0) {
            if (mCacheData != null && !mCacheData.isEmpty()) {
                mAdapter.removeAll();
                mAdapter.addAll(checkAddView(mCacheData));
            }
        }
        // A refresh starts here only if the page is visible and its views exist; otherwise the
        // first load waits for lazyLoad in onFragmentShow.
        if (mIsVisible && mIsViewPrepared && mPresenter != null) {
            mPresenter.loadRefresh(mChannelCategory, mNewsScene);
        }
    }

    /**
     * Adds a header row only while the adapter is still empty, so load-more pages pass through
     * unchanged and a refresh, which empties the adapter first, gets the header again. For the
     * recommend channel, banner data gives a banner model at index 0, built once from a copy of
     * mBannerItems and then reused; without banners, a host stick view is used when the setting
     * allows it and the host returns one. Example: empty adapter, recommend channel, 2 banner
     * items and 10 feeds give 11 rows with the banner first. The given list is changed in place
     * and returned.
     */
    private List checkAddView(List data) {
        if (mAdapter.getItemCount() > 0) {
            return data;
        }
        if (CHANNEL_RECOMMEND.equals(mChannelCategory)) {
            if (hasBannerData()) {
                if (mNewsBannerModel == null) {
                    mNewsBannerModel = new NewsBannerModel(new ArrayList<>(mBannerItems));
                }
                data.add(0, mNewsBannerModel);
            } else {
                if (SettingData.getInstance().isEnableStickCustom() && mWidgetParams.mListener != null) {
                    View stickView =
                            mWidgetParams.mListener.onDPStickView(getMyActivity(), mRecyclerView);
                    if (stickView != null) {
                        NewsStickModel stickModel = new NewsStickModel(stickView);
                        data.add(0, stickModel);
                    }
                }
            }
        }
        return data;
    }

    public static boolean isRecommendChannel(String channel) {
        return CHANNEL_RECOMMEND.equals(channel);
    }

    private boolean hasBannerData() {
        return mBannerItems != null && !mBannerItems.isEmpty();
    }

    /**
     * Builds the presenter from the fields as they stand when the base class asks for it;
     * processLogic sends the same values again later.
     */
    @Override
    protected NewsPresenter bindPresenter() {
        NewsPresenter presenter = new NewsPresenter();
        presenter.setParams(mWidgetParams, mChannelCategory, mNewsLog, mNewsScene == NEWS_SCENE_ONE_TAB, mCommonParams, mTabIndex);
        presenter.setAdKey(mAdKey);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_news_frag_one_tab;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments mean the tabs scene with channel and tab index from them; without arguments
        // the page runs in single-tab mode, using the channel from the params or the recommend
        // channel.
        if (getArguments() != null) {
            mChannelCategory = getArguments().getString(KEY_CATEGORY);
            mTabIndex = getArguments().getInt(KEY_TABS_INDEX, 0);
            mNewsScene = NEWS_SCENE_TABS;
        } else {
            mChannelCategory = mWidgetParams == null ? CHANNEL_RECOMMEND : mWidgetParams.mChannelCategory;
            mNewsScene = NEWS_SCENE_ONE_TAB;
        }
        // Banners must exist before initLog, which picks the "banner" entry source only when
        // banner items are present.
        initBannerData();
        initLog();
        initAdData();
        if (mTabIndex == 0) {
            readLocalCache();
        }
    }

    /**
     * Only for the recommend channel: keeps at most 6 items, and only BaseNativeData instances,
     * which do not count toward the limit when skipped. Example: 8 native items that are all
     * BaseNativeData give 6 banner items. mBannerItems stays null when the params hold no banner
     * data.
     */
    public void initBannerData() {
        if (CHANNEL_RECOMMEND.equals(mChannelCategory)) {
            List<IDPNativeData> nativeData = mWidgetParams.mBannerDatas;
            if (nativeData != null && nativeData.size() > 0) {
                mBannerItems = new ArrayList<>();
                for (IDPNativeData n : nativeData) {
                    if (mBannerItems.size() >= 6) {
                        break;
                    }
                    if (n instanceof BaseNativeData) {
                        NewsBannerItem bannerItem = new NewsBannerItem((BaseNativeData) n);
                        mBannerItems.add(bannerItem);
                    }
                }
            }
        }
    }

    // 读取本地缓存
    private void readLocalCache() {
        // The cached string is stored under the channel name and decoded with the salt kept under
        // KEY_SALT.
        String s = Encrypt.decode(SP.newsCache().getString(mChannelCategory), SP.newsCache().getString(KEY_SALT));
        JSONArray array = JSON.buildArr(s);
        if (array == null || array.length() <= 0) {
            LG.d(TAG, "parse json is null");
        }
        // A parse failure is only logged, and any feeds added before it stay in mCacheData.
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    Feed feed = FeedApi.parseFeed(obj);
                    mCacheData.add(feed);
                }
            }
        } catch (Exception e) {
            LG.d(TAG, "params news cache data error: ", e);
        }
    }

    /**
     * Builds the list ad key and its loaders, then the interstitial key.
     */
    private void initAdData() {
        String codeId = mWidgetParams == null ? "" : mWidgetParams.mNewsListAdCodeId;
        int callerHash = mWidgetParams == null ? 0 : mWidgetParams.hashCode();
        int padding = mWidgetParams == null ? 0 : mWidgetParams.mPadding;
        int adWidth;
        // In round-corner mode padding is taken in dp and 24 dp more is removed; otherwise padding
        // is taken in px before conversion. Example, with px2dp mapping a 1080 px screen to 360
        // and padding 10: round corner gives 360 - 24 - 20 = 316, while square gives px2dp(1060).
        if (mWidgetParams.mRoundCornerStyle) {
            adWidth = UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext())) - 24 - padding * 2;
        } else {
            adWidth = UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) - padding * 2);
        }
        // paramsCode is the params hashCode; destroy clears ads under the same code and insert
        // events are matched against it.
        mAdKey = AdKey.obtain(mWidgetParams == null ? "" : mWidgetParams.mScene)
                .codeId(codeId).commonParams(mCommonParams).paramsCode(callerHash).category(mChannelCategory)
                .width(adWidth).height(0)
                .setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat())
                .loadCount(LOAD_AD_COUNT);
        // Loader type 2 is built both as a normal and as a mix loader; the early ad request fires
        // only while the page is visible and the channel does not use mix-ad logic.
        AdManager.inst().buildAdLoader(2, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);
        if (mIsVisible && !DPToolUtil.isNewsMixAdLogic(mChannelCategory)) {
            AdManager.inst().hasAd(mAdKey, 0);
        }
        AdManager.inst().buildMixAdLoader(2, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);
        initAdInteraction();
    }

    /**
     * Without an interstitial code id it returns early, leaving mAdKeyInteraction null, so
     * releaseAdInteraction later hands null to the timer manager. Otherwise it builds a type 7
     * loader with load count 1 and registers the key with InsertTimerManager.
     */
    private void initAdInteraction() {
        if (mWidgetParams == null || TextUtils.isEmpty(mWidgetParams.mNewsInterstitialAdCodeId)) {
            LG.d(TAG, "mNewsInterstitialAdCodeId is null");
            return;
        }
        mAdKeyInteraction = AdKey.obtain(mWidgetParams.mScene)
                .codeId(mWidgetParams.mNewsInterstitialAdCodeId)
                .commonParams(mCommonParams)
                .paramsCode(mWidgetParams.hashCode())
                .category(mChannelCategory)
                .setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat())
                .loadCount(1);
        AdManager.inst().buildAdLoader(7, mAdKeyInteraction, mWidgetParams.mAdListener);
        if (mIsVisible && !DPToolUtil.isNewsMixAdLogic(mChannelCategory)) {
            AdManager.inst().hasAd(mAdKeyInteraction, 0);
        }
        InsertTimerManager.getInstance().checkTask(mAdKeyInteraction);
    }

    /**
     * Recomputes the scene type of both ad keys from the current luck view and caller state;
     * called on show and hide when the page was not created from tabs.
     */
    @Override
    public void setAdKey() {
        if (mAdKey != null && mWidgetParams != null) {
            mAdKey.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
        if (mAdKeyInteraction != null && mWidgetParams != null) {
            mAdKeyInteraction.setAdSceneType(!mWidgetParams.mDisableLuckView && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
    }

    /**
     * Entry source: "banner" for the recommend channel with banner data, else
     * "information_flow_single" in single-tab mode, else "information_flow". Any Throwable is
     * swallowed and only logged, which can leave both log fields null; later callers check for
     * that.
     */
    private void initLog() {
        try {
            mNewsLog = new NewsLog(mChannelCategory, mCommonParams);
            if (mActiveLog == null) {
                String enterFrom = "information_flow";
                if (hasBannerData() && isRecommendChannel(mChannelCategory)) {
                    enterFrom = "banner";
                } else if (mNewsScene == NEWS_SCENE_ONE_TAB) {
                    enterFrom = "information_flow_single";
                }
                mActiveLog = new ActiveLog(mContentView, mChannelCategory, enterFrom, mCommonParams);
            }
        } catch (Throwable e) {
            LG.d(TAG, "news log error: category");
        }
    }

    @Override
    protected void initView(View rootView) {
        // The luck view is added only in single-tab mode and when the params do not disable it.
        if (!mWidgetParams.mDisableLuckView && mNewsScene == NEWS_SCENE_ONE_TAB) {
            View luckView = LuckInfo.createLuckView(getContext(), DPLuck.SCENE_NEWS_FEED_ONE_TAB);
            addOtherView(luckView);
        }
        mRootView = findById(R.id.ttdp_root_view);
        mRecyclerView = (RecyclerView) findById(R.id.ttdp_news_rv);
        mRefreshLayout = (DPRefreshLayout) findById(R.id.ttdp_news_refresh_layout);
        if (mWidgetParams.mInterceptEvent) {
            mRefreshLayout.setNeedRequestDisallowIntercept(true);
        }
        mErrorView = (DPNewsErrorView) findById(R.id.ttdp_news_error_view);
        mDPLoadingView = (DPLoadingView) findById(R.id.ttdp_news_loading_view);
        mNewsToastLayout = (RelativeLayout) findById(R.id.ttdp_news_error_toast_layout);
        mNewsToastText = (Button) findById(R.id.ttdp_news_error_toast_text);
        float toastSize;
        // Toast and loading text use the larger dimension when the list font style is FONT_XL.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            toastSize = mNewsToastText.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size_xl);
        } else {
            toastSize = mNewsToastText.getContext().getResources().getDimension(R.dimen.ttdp_news_toast_text_size);
        }
        mNewsToastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastSize);
        mDPLoadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toastSize);
        if (mWidgetParams.mRoundCornerStyle) {
            mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            mRootView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        }
        // The toast background is recoloured by the toast methods only when it is a
        // GradientDrawable; otherwise mToastDrawable stays null and colours are skipped.
        Drawable drawable = mNewsToastText.getBackground();
        if (drawable instanceof GradientDrawable) {
            mToastDrawable = (GradientDrawable) drawable;
        }
        // Pull-to-refresh is wired only when refresh animation is enabled; otherwise
        // mNewsRefreshView stays null and showToast keeps the toast hidden.
        if (mWidgetParams != null && mWidgetParams.mShowRefreshAnim) {
            mRefreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mPresenter.loadRefresh(mChannelCategory, mNewsScene);
                }
            });
            mNewsRefreshView = new DPNewsRefreshView(getContext());
            mRefreshLayout.setRefreshView(mNewsRefreshView);
        }
        if (mWidgetParams.mRoundCornerStyle) {
            mNewsToastLayout.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
            // 设置 RefreshLayout 上边距
            ViewGroup.LayoutParams params = mRefreshLayout.getLayoutParams();
            if (params != null) {
                // The cast requires the refresh layout's parent to be a LinearLayout; the 10 dp
                // top margin applies only in round-corner mode.
                LinearLayout.LayoutParams marginParams = (LinearLayout.LayoutParams) params;
                marginParams.topMargin = UIUtil.dp2px(10);
            }
            if (mNewsRefreshView != null) {
                mNewsRefreshView.setBgColor(R.color.ttdp_meiyou_bg_color);
            }
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_meiyou_bg_color));
        } else {
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.ttdp_white_color));
        }
        // Inflated with the refresh layout as parent for layout params but not attached; the
        // refresh layout takes it as its load view.
        mNewsLoadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getContext()).inflate(R.layout.ttdp_news_loadmore_view, mRefreshLayout, false);
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            TextView loadMoreText = (TextView) mNewsLoadMoreView.findViewById(R.id.ttdp_load_more_text);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, loadMoreText.getContext().getResources().getDimension(R.dimen.ttdp_refresh_load_more_text_size_xl));
        }
        mRefreshLayout.setLoadView(mNewsLoadMoreView);
        mRefreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMore(mChannelCategory, mNewsScene);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new NewsAdapter2(getContext(), mNewsItemListener, mAdKey, mWidgetParams, mChannelCategory);
        // Exposure durations are flushed before rows are inserted or removed.
        mAdapter.setDataChangedCallBack(new BaseAdapter.DataChangedCallback() {
            @Override
            public void onItemRangePreInserted(int positionStart, int itemCount) {
                flushItemDuration();
            }

            @Override
            public void onItemRangePreRemoved(int positionStart, int itemCount) {
                flushItemDuration();
            }

            @Override
            public void onPreChanged() {

            }
        });
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        LinearItemDecoration itemDecoration;
        // Square style draws 1 px dividers inset 16 dp on both sides; round-corner style uses 8 dp
        // decoration with no divider at the start or end.
        if (!mWidgetParams.mRoundCornerStyle) {
            itemDecoration = new LinearItemDecoration(1);
            itemDecoration.setMarginLeft(UIUtil.dp2px(16));
            itemDecoration.setMarginRight(UIUtil.dp2px(16));
            itemDecoration.setColor(getResources().getColor(R.color.ttdp_news_item_divider_color));
        } else {
            itemDecoration = new LinearItemDecoration(1, UIUtil.dp2px(8), 0);
            itemDecoration.setStartDraw(false);
            itemDecoration.setEndDraw(false);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // Rows are reported as shown after 1000 ms on screen.
        mExposeReporter.setShowTime(CLIENT_SHOW_DURATION_TIME);
        mExposeReporter.init(mRecyclerView, new RVExposeReporter.IClientShowListener() {
            @Override
            public void onSendClientShow(Feed data, long duration, long itemHash) {
                // Video card feeds are skipped here; they report through their own item view,
                // sending when they leave the screen and resetting when they come back.
                if (data != null && !data.isType4VideoCard() && mNewsLog != null) {
                    mNewsLog.newsListShow(data, duration, itemHash, mWidgetParams == null ? "" : mWidgetParams.mScene, hasBannerData(), mWidgetParams.mBannerFromGroupId);
                }
            }

            @Override
            public void onItemInVisible(Object data, int position) {
                if (data instanceof Feed && ((Feed) data).isType4VideoCard()) {
                    ItemView itemView = mAdapter.getItemViews().get(position);
                    if (itemView instanceof NewsItemVideoCardView) {
                        ((NewsItemVideoCardView) itemView).sendClientShow();
                    }
                }
            }

            @Override
            public void onItemVisible(Object data, int position) {
                if (data instanceof Feed && ((Feed) data).isType4VideoCard()) {
                    ItemView itemView = mAdapter.getItemViews().get(position);
                    if (itemView instanceof NewsItemVideoCardView) {
                        ((NewsItemVideoCardView) itemView).resetClientShow();
                    }
                }
            }
        });
        // Reaching the bottom calls loadMore, just like the refresh layout's load listener.
        mRecyclerView.addOnScrollListener(new DPRVScrollListener() {
            @Override
            protected void onBottomScrolled() {
                super.onBottomScrolled();
                mPresenter.loadMore(mChannelCategory, mNewsScene);
            }

            @Override
            protected void onScrollTop() {
                super.onScrollTop();
                if (mWidgetParams != null && mWidgetParams.mListener != null) {
                    mWidgetParams.mListener.onDPNewsScrollTop(null);
                }
            }

            @Override
            protected void onScrollStopped() {
                super.onScrollStopped();
                if (mActiveLog != null) {
                    mActiveLog.active(mWidgetParams.mScene);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every scroll state change and every scroll step forwards a new map to the host
                // when a host listener exists.
                super.onScrollStateChanged(recyclerView, newState);
                if (mWidgetParams.mListener != null) {
                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("scroll_state", newState);
                    otherParams.put("category_name", mChannelCategory);
                    mWidgetParams.mListener.onDPNewsOtherE(otherParams);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mWidgetParams.mListener != null) {
                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("scroll_state", recyclerView.getScrollState());
                    otherParams.put("category_name", mChannelCategory);
                    otherParams.put("dx", dx);
                    otherParams.put("dy", dy);
                    mWidgetParams.mListener.onDPNewsOtherE(otherParams);
                }
            }

            @Override
            protected int getPreloadNum() {
                return PRE_LOAD_NUM;
            }
        });
        // Click handlers only log; item actions are handled inside the item views.
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, CommonViewHolder holder, int position) {
                LG.d(TAG, "onItemClick position = " + position);
            }

            @Override
            public boolean onItemLongClick(View v, Object data, CommonViewHolder holder, int position) {
                LG.d(TAG, "onItemLongClick position = " + position);
                return false;
            }
        });
        // Reruns the empty-state check after rows change; unregistered in onDetach.
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With network the retry refreshes and hides the error view; without it shows the
                // error toast and queues its hide after 1500 ms.
                if (NetworkUtils.isActive(getContext())) {
                    if (mPresenter != null) {
                        mPresenter.loadRefresh(mChannelCategory, mNewsScene);
                        mErrorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideNewsToast();
                }
            }
        });
        // Read by lazyLoad and processLogic to decide whether a load may start.
        mIsViewPrepared = true;
        if (!mWidgetParams.mDisableLuckView && mNewsScene == NEWS_SCENE_ONE_TAB && LuckInfo.sNewsListener != null) {
            LuckInfo.sNewsListener.onNotifyToast();
        }
    }

    /**
     * Null unless the recommend channel received native banner data; holds at most 6 items.
     */
    private List<DPBanner.DPBannerItem> mBannerItems;
    /**
     * Built lazily in checkAddView and reused for every later refresh.
     */
    private NewsBannerModel mNewsBannerModel;

    private final NewsAdapter2.NewsItemListener mNewsItemListener = new NewsAdapter2.NewsItemListener() {
        @Override
        public void onItemClose(View view, Object data) {
            // Round-corner news feeds get the label dialog when an activity exists; every other
            // case falls through to the generic path below.
            if (data instanceof Feed && mWidgetParams.mRoundCornerStyle) {
                Activity activity = getMyActivity();
                if (activity != null) {
                    Feed feed = (Feed) data;
                    if (feed.isType4News()) {
                        if (mDislikeDialog != null) {
                            mDislikeDialog.dismiss();
                        }
                        mDislikeDialog = NewsDislikeLabelDialog.build(activity, feed, null);
                        // Choosing a label sends a dislike request; results come back off the main
                        // thread, so both outcomes are posted through mHandler before touching the
                        // adapter or showing a toast.
                        mDislikeDialog.setListener(new NewsDislikeLabelDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(FilterWord word) {
                                // 请求服务器过滤
                                NewsDislikeApi.newsDislike(mWidgetParams.mChannelCategory, String.valueOf(((Feed) data).getGroupId()), String.valueOf(((Feed) data).getItemId()), word, new IApiCallback<BaseRsp<Object>>() {
                                    @Override
                                    public void onApiSuccess(BaseRsp<Object> dislikeRespBaseRsp) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mAdapter.remove(data);
                                                ToastUtil.show(activity, activity.getResources().getString(R.string.ttdp_dislike_toast));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onApiFailure(int code, String message, BaseRsp<Object> response) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show(activity, activity.getResources().getString(R.string.ttdp_request_fail_tip));
                                            }
                                        });
                                    }
                                });
                            }
                        });
                        mDislikeDialog.show();
                        return;
                    }
                }
            }
            // A null anchor view removes the row at once, with no dialog or toast.
            if (view == null) {
                mAdapter.remove(data);
                return;
            }
            // The generic dialog removes the row and shows the dislike toast only when its
            // callback fires.
            DPDislikeDialogManager.getInstance().showDislikeDialog(getMyActivity(), view, new DPDislikeRelativeLayout.DislikeCallback() {
                @Override
                public void call() {
                    mAdapter.remove(data);
                    ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }

        // Lets item views know whether the page is currently shown.
        @Override
        public boolean onVisible() {
            return mIsVisible;
        }

        @Override
        public void onVideoCardItemClientShow(Feed data, long duration, long itemHash) {
            if (mNewsLog != null) {
                mNewsLog.newsListShow(data, duration, itemHash, mWidgetParams == null ? "" : mWidgetParams.mScene, hasBannerData(), mWidgetParams.mBannerFromGroupId);
            }
        }

        @Override
        public Activity getActivity() {
            return getMyActivity();
        }
    };

    private void flushItemDuration() {
        mExposeReporter.flushItemDuration();
    }

    @Override
    public void onLoadRefresh(boolean refresh, List data) {
        // A refresh result tells the host the refresh finished, with host errors only logged, then
        // picks a toast: null data gives the error toast when offline and the no-update toast
        // otherwise, an empty list gives no-update, and anything else shows the row count. A
        // load-more result only shows the error toast when offline.
        if (refresh) {
            if (mWidgetParams != null && mWidgetParams.mListener != null) {
                try {
                    mWidgetParams.mListener.onDPRefreshFinish();
                    LG.d(TAG, "onDPRefreshFinish");
                } catch (Throwable e) {
                    LG.e(TAG, "error occurred: IDPNewsListener.onDPRefreshFinish()", e);
                }
            }
            if (data == null) {
                if (!NetworkUtils.isActive(getContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else {
                if (data.isEmpty()) {
                    showNoUpdateToast();
                } else {
                    showUpdateToast(data);
                }
            }
        } else {
            if (!NetworkUtils.isActive(getContext())) {
                showErrorToast();
            }
        }
        // Spinners and the loading view are hidden and the toast hide is queued for every result,
        // including empty ones.
        hideRefreshView();
        hideNewsToast();
        hideLoadingView();
        // Null or empty data leaves the list unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The host filter runs in the background and removes rows later, after they have been
        // added below.
        filterForOutside(data);
        // A refresh replaces all rows; the now empty adapter lets checkAddView add the header
        // again. Example: 8 feeds on the recommend channel with banners give 9 rows.
        if (refresh) {
            if (mAdapter.getItemCount() > 0) {
                mAdapter.removeAll();
            }
        }
        mAdapter.addAll(checkAddView(data));
    }

    /**
     * Runs only with a host listener and the server setting enabled.
     */
    private void filterForOutside(List data) {
        if (mWidgetParams.mListener == null) {
            return;
        }
        boolean enable = SettingData.getInstance().getEnableNewsFilterForOutside();
        if (!enable) {
            return;
        }
        // Each non-ad Feed becomes a map of group id, source, title and channel; other row types
        // are skipped.
        final List<Map<String, Object>> newsList = new ArrayList<>();
        for (Object o : data) {
            if (!(o instanceof Feed)) {
                continue;
            }
            Feed feed = (Feed) o;
            if (feed.isType4Ad()) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", feed.getGroupId());
            map.put("source", feed.getSource());
            map.put("title", feed.getTitle());
            map.put("category_name", mChannelCategory);
            newsList.add(map);
        }
        // The host callback runs on a background executor; returned ids are applied on the main
        // thread, and a null or empty result changes nothing.
        TTExecutor.get().executeDefaultTask(new TTRunnable() {
            @Override
            public void run() {
                List<Long> deleteGroupIds = mWidgetParams.mListener.onDPNewsFilter(newsList);
                if (deleteGroupIds == null || deleteGroupIds.isEmpty()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        filterInternal(deleteGroupIds);
                    }
                });
            }
        });
    }

    /**
     * For each id, removes the first Feed row with that group id and logs it, so one row is
     * removed per id. The loop breaks right after the removal, so the iterator is not advanced
     * over data that the adapter has just changed.
     */
    private void filterInternal(List<Long> deleteIds) {
        List<Object> data = mAdapter.getDatas();
        for (Long id : deleteIds) {
            Iterator<Object> iterator = data.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (!(o instanceof Feed)) {
                    continue;
                }
                Feed feed = (Feed) o;
                if (feed.getGroupId() == id) {
                    mAdapter.remove(o);
                    mNewsLog.filterNews(feed.getGroupId(), mWidgetParams.mScene);
                    break;
                }
            }
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Exposure state is reset and the stay timer starts on every show.
        mExposeReporter.reset();
        mStartTime = SystemClock.elapsedRealtime();
        mIsVisible = true;
        lazyLoad();
        if (mActiveLog != null) {
            mActiveLog.startCheckingShow(mWidgetParams.mScene);
        }
        // If the personal recommendation setting changed while hidden, the feed is refreshed and
        // the new value stored.
        if (mOldPersonalRec != SettingData.getInstance().getPersonalRec()) {
            if (mPresenter != null) {
                mPresenter.loadRefresh(mChannelCategory, mNewsScene);
            }
            mOldPersonalRec = SettingData.getInstance().getPersonalRec();
        }
        if (!mIsFromTabs) {
            setAdKey();
        }
        // In single-tab mode the interstitial timer is told the page is active; onFragmentHide
        // sets it inactive.
        if (mNewsScene == NEWS_SCENE_ONE_TAB && mWidgetParams != null) {
            InsertTimerManager.getInstance().changeStatus4Tab(mWidgetParams.hashCode(), true);
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Durations are flushed before the page is marked invisible.
        flushItemDuration();
        mIsVisible = false;
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
        mOldPersonalRec = SettingData.getInstance().getPersonalRec();
        // The stay time is reported once per show. Example: shown at 10,000 ms and hidden at
        // 25,000 ms reports 15,000. mIsFirstShow is true only for the first report; the banner
        // flag and banner group id are sent only for the recommend channel.
        if (mChannelCategory != null && mStartTime > 0) {
            long stayTime = SystemClock.elapsedRealtime() - mStartTime;
            NewsReporter.reportStayCategory(mChannelCategory, mWidgetParams.mScene, stayTime, mCommonParams, mIsFirstShow, isRecommendChannel(mChannelCategory)
                            && hasBannerData(),
                    isRecommendChannel(mChannelCategory) ? mWidgetParams.mBannerFromGroupId : 0);
            mStartTime = -1;
            mIsFirstShow = false;
        }
        // For pages not created from tabs, the luck flag is reset before the ad scene types are
        // recomputed.
        if (!mIsFromTabs) {
            DpHelper.getInstance().setIsFromLuckycat(false);
            setAdKey();
        }
        if (mNewsScene == NEWS_SCENE_ONE_TAB && mWidgetParams != null) {
            InsertTimerManager.getInstance().changeStatus4Tab(mWidgetParams.hashCode(), false);
        }
    }

    /**
     * Loads once per attach while the page is visible; does nothing until the presenter exists.
     */
    private void lazyLoad() {
        if (mPresenter == null) {
            return;
        }
        if (!mIsLazyLoaded && mIsVisible) {
            // 请求广告
            if (!DPToolUtil.isNewsMixAdLogic(mChannelCategory)) {
                // Early ad request, skipped for channels using mix-ad logic.
                AdManager.inst().hasAd(mAdKey, 0);
            }
            // Offline with views ready: the error view shows only when the list is empty, and
            // mIsLazyLoaded stays false so the next show tries again.
            if (!NetworkUtils.isActive(getContext()) && mIsViewPrepared) {
                if (mAdapter.getItemCount() == 0) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                hideLoadingView();
                return;
            } else {
                mErrorView.setVisibility(View.GONE);
                mPresenter.loadRefresh(mChannelCategory, mNewsScene);
                // Marked loaded only once a refresh has actually been requested.
                mIsLazyLoaded = true;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets both flags so that a reattached page loads again; clearing the handler drops
        // queued toast hides and posted results.
        DPBus.getInstance().removeListener(mBusListener);
        mIsLazyLoaded = false;
        mIsViewPrepared = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        // Only single-tab pages release the interstitial task; in the tabs scene this method is
        // public for outside callers.
        if (mNewsScene == NEWS_SCENE_ONE_TAB) {
            releaseAdInteraction();
        }
    }

    public void releaseAdInteraction() {
        InsertTimerManager.getInstance().removeTask(mAdKeyInteraction);
    }

    @Override
    public void showError() {

    }

    /**
     * Jumps to the first row without animation.
     */
    @Override
    public void scrollToTop() {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void destroy() {
        // Clears ads cached under the params hashCode, the same code set as paramsCode on both ad
        // keys.
        super.destroy();
        if (mWidgetParams != null) {
            AdManager.inst().clear(mWidgetParams.hashCode());
        }
    }

    /**
     * mHandler only ever gets post, postDelayed and removeCallbacksAndMessages here, so no
     * messages arrive.
     */
    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * FONT_XL uses wrap_content; other styles use fixed dimensions. Colour strings come from
     * settings and must be valid for Color.parseColor, which throws on malformed input.
     */
    private void showErrorToast() {
        mNewsToastText.setText(getResources().getString(R.string.ttdp_news_error_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_error_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        mNewsToastText.setTextColor(Color.parseColor(SettingData.getInstance().getConnectFailNoticeColor()));
        if (mToastDrawable != null) {
            mToastDrawable.setColor(Color.parseColor(SettingData.getInstance().getConnectFailBackColor()));
        }
        showToast(true);
    }

    /**
     * A null list falls back to the error toast.
     */
    private void showUpdateToast(List data) {
        if (data == null) {
            showErrorToast();
            return;
        }
        if (data.isEmpty()) {
            showNoUpdateToast();
        }
        int recommendation = SettingData.getInstance().getPersonalRec();
        // Personal recommendation value 1 selects the recommendation wording; the string is
        // formatted with the number of rows received.
        mNewsToastText.setText(String.format(getResources().getString(recommendation == 1 ? R.string.ttdp_news_update_toast_text_for_recommendation : R.string.ttdp_news_update_toast_text), data.size()));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_update_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        mNewsToastText.setTextColor(Color.parseColor(SettingData.getInstance().getFreshNoticeColor()));
        if (mToastDrawable != null) {
            mToastDrawable.setColor(Color.parseColor(SettingData.getInstance().getFreshBackColor()));
        }
        showToast(true);
    }

    private void showNoUpdateToast() {
        mNewsToastText.setText(getResources().getString(R.string.ttdp_news_no_update_toast_text));
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mNewsToastText.setLayoutParams(new RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.ttdp_news_no_update_toast_width)), (int) (getResources().getDimension(R.dimen.ttdp_news_toast_height))));
        }
        mNewsToastText.setTextColor(Color.parseColor(SettingData.getInstance().getFreshNoticeColor()));
        if (mToastDrawable != null) {
            mToastDrawable.setColor(Color.parseColor(SettingData.getInstance().getFreshBackColor()));
        }
        showToast(true);
    }

    /**
     * Skipped when the adapter is missing or the activity is gone or finishing.
     */
    private void showNoDataForDelete() {
        if (mAdapter == null) {
            return;
        }
        if (getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        // An empty list with network shows the no-data tip; rows present or no network sets the
        // no-network tip instead.
        if (mAdapter.getItemCount() == 0 && NetworkUtils.isActive(getContext())) {
            // RecyclerView 展示暂无数据
            mErrorView.setTipText(getResources().getString(R.string.ttdp_news_no_data));
            mErrorView.show(true);
        } else {
            mErrorView.setTipText(getResources().getString(R.string.ttdp_news_no_network_tip));
            mErrorView.show(false);
        }
    }

    private void hideNewsToast() {
        // Each call queues its own hide after 1500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(false);
            }
        }, TOAST_SHOW_DURATION);
    }

    private void hideRefreshView() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    private void hideLoadingView() {
        mDPLoadingView.setVisibility(View.GONE);
    }

    private void showToast(boolean visible) {
        // With refresh animation disabled in the params the toast is kept hidden, whatever was
        // asked.
        if (mWidgetParams != null && !mWidgetParams.mShowRefreshAnim) {
            mNewsToastLayout.setVisibility(View.GONE);
        } else {
            mNewsToastLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Ignored when the activity is missing or finishing.
        if (getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        mPresenter.loadRefresh(mChannelCategory, mNewsScene);
    }

    /**
     * Set only by the two-argument constructor.
     */
    private boolean mIsFromTabs = false;

    /**
     * Insertions, removals and full changes rerun the empty-state check; range-changed events do
     * not.
     */
    private final RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showNoDataForDelete();
        }

        @Override
        public void onChanged() {
            showNoDataForDelete();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showNoDataForDelete();
        }
    };
    /**
     * Filled only for tab 0 by readLocalCache and added to the adapter in processLogic.
     */
    private List<Feed> mCacheData = new ArrayList<>();
    private final IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            // Events reaching a page that is not added are ignored.
            if (!isAdded()) {
                return;
            }
            if (event instanceof BELike) {
                BELike like = (BELike) event;
                if (mAdapter != null) {
                    mAdapter.notifyLike(like.getGroupId(), like.isLike());
                }
            } else if (event instanceof BEFavor) {
                BEFavor bef = (BEFavor) event;
                if (mAdapter != null) {
                    mAdapter.notifyFavor(bef.getGroupId(), bef.isFavor());
                }
            } else if (event instanceof BENewsInsertShow) {
                BENewsInsertShow show = (BENewsInsertShow) event;
                // The event must carry an ad and match the interstitial key's params code, so
                // pages built from other params ignore it.
                if (show.getAd() == null || mAdKeyInteraction == null || show.getCode() != mAdKeyInteraction.getParamsCode()) {
                    return;
                }
                boolean flag = true;
                // Single-tab pages check their own visibility; tab pages ask the tabs container
                // and default to showing it when no listener is set.
                if (mNewsScene == NEWS_SCENE_ONE_TAB) {
                    flag = isFragVisible();
                } else {
                    if (mNewsTabsListener != null) {
                        flag = mNewsTabsListener.isTabsVisible();
                    }
                }
                if (show.getAd() instanceof IDPAd) {
                    if (flag) {
                        ((IDPAd) show.getAd()).show(getMyActivity());
                    } else {
                        show.execEndTask();
                    }
                    // Cleared after either branch, so the null check above makes any later
                    // handling of the same event return early.
                    show.setAd(null);
                }
            } else if (event instanceof BECommentUpdate) {
                updateComment(((BECommentUpdate) event).groupId, ((BECommentUpdate) event).commentCount);
            }
        }
    };
}
