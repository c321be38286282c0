/*
 * Hosts a vertical list of live cards, ad cards and a leading follow entry, and shows short status
 * banners after each refresh. The widget params set through setWidgetParams feed the presenter,
 * the ad key and the banner and refresh options. initData registers a bus listener and builds the
 * log objects and ad key, and initView wires pull-to-refresh, load-more, scrolling and retry to
 * the presenter. The first refresh waits until the view is prepared and the fragment is shown, and
 * the presenter then returns results through onLoadRefresh, which fills the adapter. Three
 * position-keyed maps time how long each item stays on screen so that a show event can be logged.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.ad.IDPAd;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.bulivecard.model.LiveCardAdItemModel;
import com.bytedance.sdk.dp.core.business.bulivecard.model.LiveCardFollowModel;
import com.bytedance.sdk.dp.core.business.bulivecard.model.LiveCardItemModel;
import com.bytedance.sdk.dp.core.business.view.DPLoadingView;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeDialogManager;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.business.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVExposeUtil;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVScrollListener;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.LinearItemDecoration;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.LRUCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BEAdSdkInit;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of the live card contract and as the callback target of its own
 * WeakHandler.
 */
public class DPLiveCardFragment extends FragMvpProxy<LiveCardPresenter> implements LiveCardContract.View, WeakHandler.IHandler {
    private static final String TAG = "DPLiveCardFragment";
    /**
     * Passed as the ad key's load count in initAdData.
     */
    private static final int LOAD_AD_COUNT = 2;
    /**
     * Returned from getPreloadNum of the scroll listener installed in initView.
     */
    private static final int PRE_LOAD_NUM = 3;
    /**
     * Minimum visible time in milliseconds before a show is logged: an item seen for 800 ms logs
     * nothing, one seen for 1200 ms logs.
     */
    private static final int CLIENT_SHOW_DURATION_TIME = 1000;

    /**
     * Delay in milliseconds between a banner appearing and hideNewsToast hiding it.
     */
    private static final int TOAST_SHOW_DURATION = 1500;

    private DPWidgetLiveCardParams mWidgetParams;
    private AdKey mAdKey;

    /**
     * Set true in onFragmentShow and false in onFragmentHide; it gates the first lazy load and
     * both batch timing methods.
     */
    private boolean mIsVisible = false;
    /**
     * Set only once a first refresh has been sent with an active network, so lazyLoad asks for
     * data at most once.
     */
    private boolean mIsLazyLoaded = false;
    /**
     * Set at the end of initView; lazyLoad does nothing before this.
     */
    private boolean mIsViewPrepared = false;

    // <position, startTimeMs>
    private Map<Integer, Long> mDurationMap = new HashMap<>();
    /**
     * Longest duration logged for each position, kept across several shows until the fragment
     * hides.
     */
    private Map<Integer, Long> mMaxDurationMap = new HashMap<>();
    /**
     * Group id per position, read from the item view's tag and cleared on hide.
     */
    private Map<Integer, Long> mGroupIdMap = new HashMap<>();

    private RelativeLayout mErrorToastLayout;
    private Button mErrorToastText;

    private DPRefreshLayout mRefreshLayout;
    private DPNewsRefreshView mLiveCardRefreshView;

    private ActiveLog mActiveLog;
    private LiveCardLog mLiveCardLog;

    private LiveCardRecyclerView mRecyclerView;
    private DPNewsErrorView mErrorView;
    private LinearLayoutManager mLinearLayoutManager;

    private BaseAdapter mAdapter;
    private DPNewsLoadMoreView mLiveCardLoadMoreView;

    /**
     * Holds up to 30 loaded ads keyed by their ad item model; every ad item model built by the
     * adapter factory receives this same cache.
     */
    private LRUCache<LiveCardAdItemModel, IDPAd> mAdCache = new LRUCache<>(30);

    /**
     * Background of the banner button, recolored by each show method; the cast needs the layout to
     * give it a GradientDrawable.
     */
    private GradientDrawable mToastDrawable;

    private DPLoadingView mDPLoadingView;
    /**
     * Main-looper handler, used here only to post the delayed banner hide.
     */
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Calls loadAfterInit on the presenter when the ad SDK reports it has initialized; registered
     * in initData and removed in onDetach.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent be) {
            if (be instanceof BEAdSdkInit) {
                if (mPresenter != null) {
                    mPresenter.loadAfterInit();
                }
            }
        }
    };

    /**
     * With a null anchor view the item is removed at once; otherwise the dislike dialog is shown
     * and the item is removed, with a toast, only when the user confirms.
     */
    private LiveItemListener mLiveItemListener = new LiveItemListener() {
        @Override
        public void onItemClose(View view, ItemView itemView, Feed data) {
            if (view == null) {
                mAdapter.remove(data);
                return;
            }
            DPDislikeDialogManager.getInstance()
                    .showDislikeDialog(getMyActivity(), view, new DPDislikeRelativeLayout.DislikeCallback() {
                        @Override
                        public void call() {
                            mAdapter.remove(data);
                            ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getResources()
                                    .getString(R.string.ttdp_dislike_toast));
                        }
                    });
        }
    };

    /**
     * Passes mWidgetParams, mLiveCardLog and mAdKey as they stand when this runs, so the presenter
     * only sees values already set by then.
     */
    @Override
    protected LiveCardPresenter bindPresenter() {
        LiveCardPresenter presenter = new LiveCardPresenter();
        presenter.setParams(mWidgetParams, mLiveCardLog);
        presenter.setAdKey(mAdKey);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_live_card;
    }

    /**
     * The ad key is built here only when the fragment is already visible or has no arguments;
     * otherwise mAdKey is left as it was.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        DPBus.getInstance().addListener(mBusListener);
        initLog();
        if (mIsVisible || getArguments() == null) {
            initAdData();
        }
    }

    /**
     * Any Throwable is caught so a logging failure does not stop setup; the ActiveLog is built
     * once and tied to the content view.
     */
    private void initLog() {
        try {
            mLiveCardLog = new LiveCardLog();
            if (mActiveLog == null) {
                mActiveLog = new ActiveLog(mContentView, "saas_live_square_sati", " live_ad_feed_card", null);
            }
        } catch (Throwable e) {
            LG.d(TAG, "news log error: category");
        }
    }

    /**
     * Null params fall back to an empty code id and scene and a zero hash code and padding.
     */
    private void initAdData() {
        String codeId = mWidgetParams == null ? "" : mWidgetParams.mLiveCardCodeId;
        int paramsCode = mWidgetParams == null ? 0 : mWidgetParams.hashCode();
        int padding = mWidgetParams == null ? 0 : mWidgetParams.mPadding;
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        // The ad width is the screen width minus the padding on both sides, in dp: a 1080 px
        // screen with 30 px padding gives px2dp(1020). The params hash code becomes the params
        // code, matching the value destroy clears.
        mAdKey = AdKey.obtain(scene)
                .codeId(codeId)
                .commonParams(null)
                .paramsCode(paramsCode)
                .category("saas_live_square_sati")
                .width(UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) - padding * 2))
                .height(0)
                .loadCount(LOAD_AD_COUNT);

        // Registers a mixed ad loader for this key, passing the host's ad listener when params
        // exist.
        AdManager.inst().buildMixAdLoader(
                2, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);
    }

    @Override
    protected void initView(View root) {
        mErrorToastLayout = (RelativeLayout) findById(R.id.ttdp_live_error_toast_layout);
        mErrorToastText = (Button) findById(R.id.ttdp_live_error_toast_text);
        mRefreshLayout = (DPRefreshLayout) findById(R.id.ttdp_live_card_refresh_layout);
        mRecyclerView = (LiveCardRecyclerView) findById(R.id.ttdp_live_card_rv);
        mErrorView = (DPNewsErrorView) findById(R.id.ttdp_live_error_view);
        mDPLoadingView = (DPLoadingView) findById(R.id.ttdp_live_loading_view);

        mToastDrawable = (GradientDrawable) mErrorToastText.getBackground();

        // Pull-to-refresh and its header are installed only when the params ask for the refresh
        // animation; without params there is no pull refresh.
        if (mWidgetParams != null && mWidgetParams.mShowRefreshAnim) {
            mRefreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mPresenter.loadRefresh();
                }
            });
            mLiveCardRefreshView = new DPNewsRefreshView(getContext());
            mRefreshLayout.setRefreshView(mLiveCardRefreshView);
        }
        // The load-more footer is always installed; both the footer and reaching the list bottom
        // call loadMore.
        mLiveCardLoadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getContext())
                .inflate(R.layout.ttdp_news_loadmore_view, mRefreshLayout, false);
        mRefreshLayout.setLoadView(mLiveCardLoadMoreView);
        mRefreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                mPresenter.loadMore();
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Items are separated by 3 dp of white.
        LinearItemDecoration itemDecoration = new LinearItemDecoration(LinearLayoutManager.VERTICAL);
        itemDecoration.setSpacing(UIUtil.dp2px(3));
        itemDecoration.setColor(getResources().getColor(R.color.ttdp_white_color));
        mRecyclerView.addItemDecoration(itemDecoration);
        // A live Feed becomes a live item, an ad Feed becomes an ad item sharing the ad cache and
        // close listener, a LiveCardFollow becomes the follow header, and anything else yields
        // null.
        mAdapter = new BaseAdapter(new ItemViewFactory() {
            @Override
            public ItemView create(Object data) {
                if (data instanceof Feed) {
                    Feed feed = (Feed)data;
                    if (feed.isType4Live()) {
                        return new LiveCardItemModel(feed, mRecyclerView);
                    } else if (feed.isType4Ad()) {
                        return new LiveCardAdItemModel(feed, mWidgetParams, mAdKey, mAdCache, mLiveItemListener);
                    }
                } else if (data instanceof LiveCardFollow) {
                    LiveCardFollow follow = (LiveCardFollow) data;
                    return new LiveCardFollowModel(follow);
                }
                return null;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemViewCacheSize(10);
        // Visibility drives the timing maps: becoming visible starts an item's timer, leaving the
        // screen tries to log its show.
        new DPRVExposeUtil().setRecyclerItemExposeListener(mRecyclerView, new DPRVExposeUtil.OnItemExposeListener() {
            @Override
            public void onItemViewVisible(boolean visible, int position) {
                if (visible) {
                    resetDuration(position);
                } else {
                    sendItemClientShow(position);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new DPRVScrollListener() {

            @Override
            protected void onBottomScrolled() {
                super.onBottomScrolled();
                mPresenter.loadMore();
            }

            @Override
            protected void onScrollTop() {
                super.onScrollTop();
                if (mWidgetParams != null && mWidgetParams.mListener != null) {
                    mWidgetParams.mListener.onDPLiveCardScrollTop(null);
                }
            }

            // Each stop of scrolling reports activity for the widget's scene.
            @Override
            protected void onScrollStopped() {
                super.onScrollStopped();
                if (mActiveLog != null) {
                    mActiveLog.active(mWidgetParams.mScene);
                }
            }

            @Override
            protected int getPreloadNum() {
                return PRE_LOAD_NUM;
            }
        });
        // With a network the error view hides and a refresh starts; without one the error banner
        // shows and a hide is scheduled.
        mErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(getContext())) {
                    if (mPresenter != null) {
                        mPresenter.loadRefresh();
                        mErrorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideNewsToast();
                }
            }
        });
        // Lets lazyLoad run from here on.
        mIsViewPrepared = true;
    }

    /**
     * resetItemsDuration runs before mIsVisible is set because it returns early once the flag is
     * true; this starts timers for items already on screen when the fragment appears.
     */
    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        resetItemsDuration();
        mIsVisible = true;
        lazyLoad();
        if (mActiveLog != null) {
            mActiveLog.startCheckingShow(mWidgetParams.mScene);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any running card preview when the fragment is no longer in the foreground.
        mRecyclerView.stopPreview(true);
    }

    /**
     * Shows are logged while mIsVisible is still true, since sendItemsClientShow returns once it
     * is false; the maps are then cleared so the next show starts timing from scratch.
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        sendItemsClientShow();
        mGroupIdMap.clear();
        mDurationMap.clear();
        mMaxDurationMap.clear();
        mIsVisible = false;
        if (mRecyclerView != null) {
            mRecyclerView.stopPreview(true);
        }
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DPBus.getInstance().removeListener(mBusListener);
    }

    @Override
    public void showError() {
    }

    /**
     * On success with no list, the banner reports a network error when offline and no update when
     * online; an empty list means no update and a non-empty list shows the count. A failure shows
     * a banner only when offline.
     */
    @Override
    public void onLoadRefresh(boolean success, List feedList) {
        if (success) {
            mRecyclerView.stopPreview(false);
            mRecyclerView.setInit(true);
            if (mWidgetParams != null && mWidgetParams.mListener != null) {
                try {
                    // Guarded so an exception in the host's listener cannot break the refresh
                    // handling.
                    mWidgetParams.mListener.onDPRefreshFinish();
                    LG.d(TAG, "onDPRefreshFinish");
                } catch (Throwable throwable) {
                    LG.e(TAG, "error occurred: IDPNewsListener.onDPRefreshFinish()", throwable);
                }
            }
            if (feedList == null) {
                if (!NetworkUtils.isActive(getContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else if (feedList.isEmpty()) {
                showNoUpdateToast();
            } else {
                showUpdateToast(feedList);
            }
        } else if (!NetworkUtils.isActive(getContext())) {
            showErrorToast();
        }
        // Spinners close and the banner hide is scheduled on every outcome, including failure.
        hideRefreshView();
        hideNewsToast();
        hideLoadingView();
        // A successful result replaces the whole list with a follow header first, so 5 feeds give
        // 6 adapter items with feeds at positions 1 to 5; otherwise the feeds are appended.
        if (feedList != null && !feedList.isEmpty()) {
            if (success) {
                List<Object> objectList = new ArrayList<>();
                objectList.add(new LiveCardFollow());
                objectList.addAll(feedList);
                mAdapter.replace(objectList);
            } else {
                mAdapter.addAll(feedList);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {

    }

    /**
     * A start time is written only when none exists or it is 0, the value sendItemClientShow
     * leaves after logging; an unlogged start is kept.
     */
    private void resetDuration(int position) {
        Long time = mDurationMap.get(position);
        if (time == null || time == 0) {
            mDurationMap.put(position, System.currentTimeMillis());
        }
        setGroupId(position);
    }

    /**
     * A cached id wins; otherwise the id is read only if the view for that position is laid out
     * and its tag is a Feed.
     */
    private void setGroupId(int position) {
        if (mGroupIdMap.get(position) != null) {
            return;
        }
        if (mLinearLayoutManager != null) {
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            if (itemView == null) {
                return;
            }
            Object o = itemView.getTag();
            if (o instanceof Feed) {
                Feed feed = (Feed) o;
                mGroupIdMap.put(position, feed.getGroupId());
            }
        }
    }

    /**
     * Returns -1 when no id was recorded or the recorded id is 0.
     */
    private long getGroupId(int position) {
        Long id = mGroupIdMap.get(position);
        if (id == null || id == 0) {
            return -1;
        } else {
            return id;
        }
    }

    /**
     * Starts timers for every position between the first and last visible items.
     */
    private void resetItemsDuration() {
        if (mIsVisible) {
            return;
        }
        if (mLinearLayoutManager != null) {
            int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPos; i <= lastPos; i++) {
                resetDuration(i);
            }
        }
    }

    /**
     * Tries to log a show for every visible position.
     */
    private void sendItemsClientShow() {
        if (!mIsVisible) {
            return;
        }
        if (mLinearLayoutManager != null) {
            int firstVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                sendItemClientShow(i);
            }
        }
    }

    /**
     * A missing start is set to now, giving a duration of 0. Started at 10000 and called at 12500:
     * duration 2500, the first max is 2500, the show is logged as (2500, 2500) and the start is
     * reset to 0. A later 1500 ms view logs (1500, 2500). At 1000 ms or less nothing is logged and
     * the start is kept, so a later call measures from that same start.
     */
    private void sendItemClientShow(int pos) {
        long startTime = 0;
        Long time = mDurationMap.get(pos);
        if (time == null || time == 0) {
            startTime = System.currentTimeMillis();
            mDurationMap.put(pos, startTime);
        } else {
            startTime = time;
        }
        long duration = System.currentTimeMillis() - startTime;
        long maxDuration = 0;
        Long maxTime = mMaxDurationMap.get(pos);
        if (maxTime == null) {
            maxDuration = duration;
            mMaxDurationMap.put(pos, maxDuration);
        } else {
            maxDuration = maxTime;
        }
        if (duration > CLIENT_SHOW_DURATION_TIME) {
            maxDuration = Math.max(duration, maxDuration);
            mMaxDurationMap.put(pos, maxDuration);
            mLiveCardLog.liveCardShow(getGroupId(pos), duration, maxDuration,
                    mWidgetParams == null ? "" : mWidgetParams.mScene);
            mDurationMap.put(pos, 0L);
        }
    }

    /**
     * The first visible call with a presenter either shows the error view, leaving mIsLazyLoaded
     * false so the next show retries, or starts a refresh and marks the load done. Any other call
     * only resumes the last card preview.
     */
    private void lazyLoad() {
        if (!mIsViewPrepared) {
            return;
        }
        if (mPresenter != null && !mIsLazyLoaded && mIsVisible) {
            if (!NetworkUtils.isActive(getContext())) {
                mErrorView.setVisibility(View.VISIBLE);
                hideLoadingView();
            } else {
                mErrorView.setVisibility(View.GONE);
                mPresenter.loadRefresh();
                mIsLazyLoaded = true;
            }
        } else {
            mRecyclerView.startLastPreview();
        }
    }

    /**
     * Banner colors come from settings strings, which Color.parseColor rejects with an
     * IllegalArgumentException if malformed.
     */
    private void showErrorToast() {
        mErrorToastText.setText(getResources().getString(R.string.ttdp_news_error_toast_text));
        mErrorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.ttdp_news_error_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        mErrorToastText.setTextColor(Color.parseColor(
                SettingData.getInstance().getConnectFailNoticeColor()));
        mToastDrawable.setColor(Color.parseColor(
                SettingData.getInstance().getConnectFailBackColor()));
        showToast(true);
    }

    /**
     * When params exist and turn the refresh animation off, the banner always stays hidden; with
     * null params it follows the argument.
     */
    private void showToast(boolean showToast) {
        if (mWidgetParams != null && !mWidgetParams.mShowRefreshAnim) {
            mErrorToastLayout.setVisibility(View.GONE);
        } else {
            mErrorToastLayout.setVisibility(showToast ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call posts its own hide, so overlapping refreshes queue several hides.
     */
    private void hideNewsToast() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(false);
            }
        }, TOAST_SHOW_DURATION);
    }

    /**
     * The text is formatted with the list size, so 5 feeds put 5 into the update string.
     */
    private void showUpdateToast(List<Feed> feedList) {
        if (feedList == null) {
            showErrorToast();
            return;
        }
        if (feedList.isEmpty()) {
            showNoUpdateToast();
        }
        mErrorToastText.setText(String.format(getResources().getString(
                R.string.ttdp_news_update_toast_text_for_recommendation), feedList.size()));
        mErrorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.ttdp_news_update_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        mErrorToastText.setTextColor(Color.parseColor(
                SettingData.getInstance().getFreshNoticeColor()));
        mToastDrawable.setColor(Color.parseColor(
                SettingData.getInstance().getFreshBackColor()));
        showToast(true);
    }

    /**
     * Uses the same fresh-notice colors as the update banner, with its own width.
     */
    private void showNoUpdateToast() {
        mErrorToastText.setText(getResources().getString(R.string.ttdp_news_no_update_toast_text));
        mErrorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                (int) getResources().getDimension(R.dimen.ttdp_news_toast_height)));
        mErrorToastText.setTextColor(Color.parseColor(
                SettingData.getInstance().getFreshNoticeColor()));
        mToastDrawable.setColor(Color.parseColor(
                SettingData.getInstance().getFreshBackColor()));
        showToast(true);
    }

    private void hideLoadingView() {
        mDPLoadingView.setVisibility(View.GONE);
    }

    /**
     * Ends both the pull refresh and the load-more indicator.
     */
    private void hideRefreshView() {
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
    }

    /**
     * Must be set before initData and initView run for the ad key, refresh options and adapter
     * items to use these params.
     */
    public void setWidgetParams(DPWidgetLiveCardParams widgetParams) {
        mWidgetParams = widgetParams;
    }

    /**
     * Ignored when there is no activity or it is finishing.
     */
    @Override
    public void refresh() {
        if (getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        mPresenter.loadRefresh();
    }

    @Override
    public void scrollToTop() {
        if (mLinearLayoutManager != null) {
            mLinearLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * Clears ads stored under the params hash code, the same value used as the params code in
     * initAdData.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mWidgetParams != null) {
            AdManager.inst().clear(mWidgetParams.hashCode());
        }
    }
}
