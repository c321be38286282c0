/*
 * Shows a two-column feed of video cards and forwards taps to a full-screen player page, acting as
 * the view that a GridPresenter fills through onLoadRefresh. initData derives the channel category
 * and builds the ad key, initView wires the refresh layout, recycler view, adapter and listeners,
 * and processLogic registers for settings updates and starts the first refresh. onFragmentShow and
 * onFragmentHide attach and detach the network listener, start and stop active logging and report
 * stay time. Two bus listeners keep the last opened card's like text and the list contents in step
 * with events raised elsewhere, and a main-looper handler delays the network-lost toast.
 */
package com.bytedance.sdk.dp.core.business.bugrid;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPToastType;
import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.core.DpHelper;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.core.act.GRListener;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.view.DPErrorView;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeDialogManager;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView;
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVScrollListener;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.GridItemDecoration;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.model.ev.BESettingUpdate;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.WeakHandler;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements GridContract.View so the presenter can push load results and refresh requests back,
 * and WeakHandler.IHandler so delayed messages from mHandler arrive in handleMsg.
 */
public class DPGridFragment extends FragMvpProxy<GridPresenter> implements GridContract.View, WeakHandler.IHandler {

    private static final String TAG = "DPGridFragment";

    private static final int GRID_SPAN_COUNT = 2; // 列表的列数
    private static final int PRE_LOAD_NUM = 2; // 预加载的item数，一般为列表的行数
    private static final int WHAT_MSG_NETWORK_DISCONNECTED = 100; // 网络断开时主动提示全局toast的what
    private static final int CLIENT_SHOW_DURATION_TIME = 1000; // 客户端展示的时长

    private String mCategory; // 当前频道
    private DPWidgetGridParams mWidgetParams;
    // 信息流数据的广告数据
    private AdKey mAdKey;
    /**
     * Set only in onFragmentShow when params exist; onFragmentHide reports only while it is above
     * zero and then puts it back to -1, so a hide with no matching show reports nothing.
     */
    private long mStartTime = -1;

    private DPRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    private DPErrorView mDpErrorView;
    private GridAdapter mAdapter;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private ActiveLog mActiveLog;

    /**
     * Set up in initView, reset on every show and flushed on every hide, so exposure durations are
     * counted per visible period.
     */
    private final RVExposeReporter mRVExposeReporter = new RVExposeReporter();

    // 网络断开时延迟提示全局 toast
    private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Must be called before the fragment initializes: initData and initView read mWidgetParams
     * fields without a null check.
     */
    public void setWidgetParams(DPWidgetGridParams params) {
        mWidgetParams = params;
    }

    /**
     * Uses whatever params, category and ad key the fields hold at this moment; resetCategory and
     * processLogic push the current values to the presenter again, so a presenter built before
     * initData still receives them.
     */
    @Override
    protected GridPresenter bindPresenter() {
        GridPresenter presenter = new GridPresenter();
        presenter.setParams(mWidgetParams, mCategory);
        presenter.setAdKey(mAdKey);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_grid;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before initAdData, because the ad key is built with mCategory.
        resetCategory();
        // 初始化广告参数
        initAdData();
        // Card style 2 is logged as "video_double_feed" and any other style as "nine_block"; the
        // ActiveLog is created only once, even if initData runs again.
        String cardName = mWidgetParams.mCardStyle == 2 ? "video_double_feed" : "nine_block";
        if (mActiveLog == null) {
            mActiveLog = new ActiveLog(mContentView, mCategory, cardName, null);
        }
    }

    /**
     * Maps the scene through CateHelper.SVChannel and falls back to "hotsoon_video" when the
     * result is empty, then pushes the category to the ad key, presenter and adapter where they
     * already exist. Because of that push, the settings-update listener can call it at any time
     * and every holder of the category sees the new value.
     */
    private void resetCategory() {
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        mCategory = CateHelper.SVChannel(scene);
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = "hotsoon_video";
        }
        if (mAdKey != null) {
            mAdKey.category(mCategory);
        }
        if (mPresenter != null) {
            mPresenter.setParams(mWidgetParams, mCategory);
            mPresenter.setAdKey(mAdKey);
        }
        if (mAdapter != null) {
            mAdapter.setParams(mWidgetParams, mCategory, mAdKey);
        }
    }

    private void initAdData() {
        // 1.信息流广告key组装
        String adCodeId = mWidgetParams == null ? "" : mWidgetParams.mGridAdCodeId;
        // The params hash becomes the ad key's params code; destroy clears the ad manager with the
        // same hashCode.
        int paramsCode = mWidgetParams == null ? 0 : mWidgetParams.hashCode();
        // The ad width is half the screen width in dp. For example, a 1080 px screen at density 3
        // gives 540 px, which is 180 dp. For card style 2 the width becomes 158 and the height
        // (int)(158 * 1.6149733) = 255. Any other style keeps a height of 0.
        int adWidth = UIUtil.px2dp(UIUtil.getScreenWidth(InnerManager.getContext()) / 2.f);
        int adHeight = 0;
        if (mWidgetParams != null && mWidgetParams.mCardStyle == 2) {
            adWidth -= 22;
            adHeight = (int) (adWidth * 1.6149733f);
        }
        String scene = mWidgetParams == null ? "" : mWidgetParams.mScene;
        mAdKey = AdKey.obtain(scene)
                .codeId(adCodeId)
                .commonParams(null)
                .paramsCode(paramsCode)
                .category(mCategory)
                .width(adWidth)
                .height(adHeight);
        // Registers a loader for this key with the host's ad listener before the availability
        // check below.
        AdManager.inst().buildAdLoader(2, mAdKey, mWidgetParams == null ? null : mWidgetParams.mAdListener);
        // Applies the scene type to the new key before hasAd queries it.
        setAdKey();
        // 2.检查是否有广告
        AdManager.inst().hasAd(mAdKey, 0);
    }

    @Override
    protected void initView(View root) {
        // Unlike the other methods, initView reads mWidgetParams without a null check, so
        // setWidgetParams must have been called first.
        if (!mWidgetParams.mDisableLuckView) {
            addOtherView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_GRID));
        }
        mRefreshLayout = (DPRefreshLayout) findById(R.id.ttdp_grid_refresh);
        mRefreshLayout.setIsCanSecondFloor(false);
        mRefreshLayout.setRefreshEnable(mWidgetParams.mEnableRefresh);
        // The header sizes are applied only when refresh is enabled; the 55 dp pull threshold sits
        // just above the 50 dp refresh height.
        if (mWidgetParams.mEnableRefresh) {
            mRefreshLayout.setRefreshHeight(UIUtil.dp2px(50.0f));
            mRefreshLayout.setPullToRefreshHeight(UIUtil.dp2px(55.0f));
            mRefreshLayout.setRefreshOffset(UIUtil.dp2px(22.0f));
            mRefreshLayout.setRefreshView(new DPDmtRefreshView(getContext()));
            // 下拉刷新
            mRefreshLayout.setOnRefreshListener(new DPRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // 没有网络时不允许刷新
                    if (!NetworkUtils.isActive(InnerManager.getContext())) {
                        ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_refresh_error_retry));
                        // Both flags are cleared so the header returns to idle even though no
                        // request is sent.
                        mRefreshLayout.setRefreshing(false);
                        mRefreshLayout.setLoading(false);
                        return;
                    }
                    // The result returns through onLoadRefresh, which clears the refreshing and
                    // loading flags.
                    mPresenter.loadRefresh(false);
                    GridLog.getInstance().pullRefresh(mWidgetParams, mCategory);
                }
            });
        }
        // 上拉加载
        mRefreshLayout.setOnLoadListener(new DPRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Pull-up loading passes false, while the scroll-to-bottom path below passes true
                // for the same presenter call.
                mPresenter.loadMore(false);
            }
        });
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        // Card style 2 gets 10 dp side margins; other styles run edge to edge.
        if (mWidgetParams.mCardStyle == 2) {
            lp.leftMargin = UIUtil.dp2px(10.0f);
            lp.rightMargin = UIUtil.dp2px(10.0f);
        } else {
            lp.leftMargin = UIUtil.dp2px(0.0f);
            lp.rightMargin = UIUtil.dp2px(0.0f);
        }
        mRefreshLayout.setLayoutParams(lp);
        mProgressBar = (ProgressBar) findById(R.id.ttdp_grid_progress);
        mDpErrorView = (DPErrorView) findById(R.id.ttdp_grid_error_view);
        // Retry hides the error view and refreshes only when the network is active; otherwise it
        // shows a toast and the error view stays.
        mDpErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isActive(InnerManager.getContext())) {
                    mDpErrorView.show(false);
                    mPresenter.loadRefresh(false);
                } else {
                    ToastUtil.show(InnerManager.getContext(),
                            getResources().getString(R.string.ttdp_str_no_network_tip));
                }
            }
        });
        mRecyclerView = (RecyclerView) findById(R.id.ttdp_grid_recycler_view);
        // The adapter is built after initData, so it receives the ad key and category that
        // initData already set up.
        mAdapter = new GridAdapter(getContext(), mGridItemListener, mWidgetParams, mRecyclerView, mAdKey, mCategory);
        mRecyclerView.setAdapter(mAdapter);
        // Card style 2 uses a staggered layout with gap handling off and zero move animation, so
        // items re-place instantly; its span assignments are invalidated on every scroll-state
        // change and on show. Other styles use a plain grid with a spacing decoration.
        if (mWidgetParams.mCardStyle == 2) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mGridLayoutManager = layoutManager;

            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            if (animator != null) {
                animator.setMoveDuration(0);
            }
        } else {
            mGridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
            GridItemDecoration decoration = new GridItemDecoration(getContext());
            mRecyclerView.addItemDecoration(decoration);
        }
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addOnScrollListener(new DPRVScrollListener() {
            @Override
            protected void onBottomScrolled() {
                super.onBottomScrolled();
                // Fires when the list nears the bottom, as set by getPreloadNum.
                mPresenter.loadMore(true);
            }

            @Override
            protected void onScrollStopped() {
                super.onScrollStopped();
                // Each time scrolling stops, an active event is recorded for the scene.
                if (mActiveLog != null) {
                    mActiveLog.active(mWidgetParams.mScene);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mGridLayoutManager instanceof StaggeredGridLayoutManager) {
                    ((StaggeredGridLayoutManager) mGridLayoutManager).invalidateSpanAssignments();
                }
            }

            @Override
            protected int getPreloadNum() {
                // 2 columns times 2 rows gives 4, so loading starts when about four items remain
                // below the viewport.
                return GRID_SPAN_COUNT * PRE_LOAD_NUM;
            }
        });
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, BaseViewHolder holder, int pos) {
                // Only Feed items open the player; taps on other item types do nothing.
                if (!(item instanceof Feed)) {
                    return;
                }
                Feed image = (Feed) item;
                // 跳转到沉浸式详情页
                LG.d(TAG, "click grid item, start author detail page");
                // Both entry points take the same arguments; the card style decides which one
                // opens the player.
                if (mWidgetParams.mCardStyle == 2) {
                    DPDrawPlayActivity.go4GridCard(image, mWidgetParams.mDrawAdCodeId, mWidgetParams.mDrawNativeAdCodeId, mWidgetParams.mScene,
                            mWidgetParams.mListener, mWidgetParams.mAdListener, mWidgetParams.mReportTopPadding, mWidgetParams.mDisableLuckView);
                } else {
                    DPDrawPlayActivity.go4Grid(image, mWidgetParams.mDrawAdCodeId, mWidgetParams.mDrawNativeAdCodeId, mWidgetParams.mScene,
                            mWidgetParams.mListener, mWidgetParams.mAdListener, mWidgetParams.mReportTopPadding, mWidgetParams.mDisableLuckView);
                }
                // Records this feed and holder so that like events raised while the player is open
                // update this card's like text.
                updateLike(image, holder);
                // The host listener and, unless the luck view is disabled, LuckInfo.sGridListener
                // both receive a map holding only group_id.
                Map<String, Object> params = new HashMap<>();
                params.put("group_id", image.getGroupId());
                if (mWidgetParams != null && mWidgetParams.mListener != null) {
                    mWidgetParams.mListener.onDPGridItemClick(params);
                }
                if (LuckInfo.sGridListener != null && (mWidgetParams == null || !mWidgetParams.mDisableLuckView)) {
                    LuckInfo.sGridListener.onDPGridItemClick(params);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object item, BaseViewHolder holder, int pos) {
                return false;
            }
        });
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // 信息流 item 展示逻辑
        mRVExposeReporter.setShowTime(CLIENT_SHOW_DURATION_TIME);
        mRVExposeReporter.init(mRecyclerView, new RVExposeReporter.IClientShowListener() {

            @Override
            public void onItemInVisible(Object item, int position) {

            }

            @Override
            public void onItemVisible(Object item, int position) {

            }

            @Override
            public void onSendClientShow(Feed item, long playedMills, long stayArea) {
                GridLog.getInstance().gridClientShow(mCategory, item, playedMills, stayArea, mWidgetParams == null ? "" : mWidgetParams.mScene);
            }
        });
    }

    /**
     * Only the most recently clicked feed and holder are kept; the bus listener stays registered
     * until onDetach.
     */
    private void updateLike(Feed feed, BaseViewHolder holder) {
        mFeed = feed;
        mHolder = holder;
        DPBus.getInstance().addListener(mBusListener);
    }

    /**
     * A close with a null view removes the item at once, with no dialog, report or toast.
     * Otherwise the item is removed only after the user confirms the dislike dialog, which also
     * reports the dislike and shows a toast. The position is the one captured when close was
     * pressed.
     */
    private GridAdapter.GridItemListener mGridItemListener = new GridAdapter.GridItemListener() {

        @Override
        public void onItemClose(final View view, final int position, final Feed feed) {
            if (view == null) {
                mAdapter.remove(position);
                return;
            }
            DPDislikeDialogManager.getInstance().showDislikeDialog(getMyActivity(), view,
                    new DPDislikeRelativeLayout.DislikeCallback() {
                        @Override
                        public void call() {
                            mAdapter.remove(position);
                            DrawReporter.reportDislike(mCategory, mWidgetParams.mScene, null, feed, 1, 0, "list");
                            ToastUtil.show(InnerManager.getContext(), InnerManager.getContext().getResources().getString(R.string.ttdp_dislike_toast));
                        }
                    });
        }

        @Override
        public void onEnterAuthorPage(Feed feed, int position) {

        }
    };

    /**
     * Set by updateLike and read by mBusListener to find the card whose like count should change.
     */
    private Feed mFeed;
    private BaseViewHolder mHolder;

    /**
     * Handles like and dislike events from the bus.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent ev) {
            if (ev instanceof BELike) {
                // The text uses the digg count from mFeed, not from the event, formatted by
                // likeCountConvert with 2 and the suffix "赞"; only a matching group id updates it.
                BELike belike = (BELike) ev;
                if (mFeed != null && mHolder != null) {
                    if (belike.getGroupId() == mFeed.getGroupId()) {
                        mHolder.setText(R.id.ttdp_grid_item_like,
                                ToolUtils.likeCountConvert(mFeed.getDiggCount(), 2) + "赞");
                    }
                }
            } else if (ev instanceof BEDislike) {
                // A dislike with no removed feed is ignored.
                BEDislike dislike = (BEDislike) ev;
                Feed removedFeed = dislike.getRemoved();
                Feed subFeed = dislike.getSubstitute();
                if (removedFeed == null) {
                    return;
                }
                if (mAdapter != null) {
                    // Removes only the first Feed with the same group id. Card style 2 edits the
                    // list directly and reports a single removal; other styles use adapter.remove.
                    // For style 2 with a substitute, the substitute takes the same slot: an item
                    // removed at index 3 is replaced at index 3. The full notify runs even when
                    // nothing matched.
                    int removedPos = -1;
                    List<Object> items = mAdapter.getDataList();
                    for (int i = 0; i < items.size(); i++) {
                        Object obj = items.get(i);
                        if (obj instanceof Feed && removedFeed.getGroupId() ==
                                ((Feed) obj).getGroupId()) {
                            removedPos = i;
                            if (mWidgetParams.mCardStyle == 2) {
                                mAdapter.getDataList().remove(i);
                                mAdapter.notifyItemRemoved(i);
                            } else {
                                mAdapter.remove(i);
                            }
                            break;
                        }
                    }
                    if (removedPos >= 0 && subFeed != null &&
                            mWidgetParams.mCardStyle == 2) {
                        mAdapter.insert(removedPos, subFeed);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Only range changes are observed; the progress bar hides once the adapter has items and shows
     * while it is empty.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Returns early once the activity is gone or finishing, so the views are not touched
            // after that.
            if (mAdapter == null || getMyActivity() == null || getMyActivity().isFinishing()) {
                return;
            }
            if (mAdapter.getItemCount() > 0) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Called by the global receiver while the fragment is shown, and once directly from
     * processLogic with the same type for both arguments.
     */
    private final GRListener mNetChangedListener = new GRListener() {

        @Override
        public void onNetChanged(int prev, int now) {
            if (!NetworkUtils.isActive(getContext())) { // Network is not available
                // The error view shows only when there was no network before either. A drop from
                // Wi-Fi hides it, while the first call from processLogic with no network shows it.
                if (prev != NetworkUtils.TYPE_NONE) {
                    mDpErrorView.show(false);
                } else {
                    mDpErrorView.show(true);
                }
                // 网络断开后提示全局 toast
                mHandler.sendEmptyMessageDelayed(WHAT_MSG_NETWORK_DISCONNECTED, 2000);
            } else { // Network is available
                mHandler.removeMessages(WHAT_MSG_NETWORK_DISCONNECTED);
                mDpErrorView.show(false);
                // Any connected type other than Wi-Fi shows the no-Wi-Fi tip.
                if (now != NetworkUtils.TYPE_WIFI) {
                    ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
                }
                // Refreshes only when the network type actually changed and the list is empty; the
                // direct call from processLogic passes equal types, so it never refreshes here.
                if (prev != now && mAdapter != null && mAdapter.getItemCount() <= 0 &&
                        NetworkUtils.isActive(getContext())) {
                    mPresenter.loadRefresh(false);
                }
            }
        }
    };

    // 监听频道配置变化
    private final IBusListener mConfigBusListener = new IBusListener() {

        @Override
        public void onBusEvent(BusEvent ev) {
            // A settings update recomputes the category and pushes it to the ad key, presenter and
            // adapter.
            if (ev instanceof BESettingUpdate) {
                resetCategory();
            }
        }
    };

    @Override
    protected void processLogic() {
        super.processLogic();
        DPBus.getInstance().addListener(mConfigBusListener);
        if (mPresenter != null) {
            mPresenter.setParams(mWidgetParams, mCategory);
            mPresenter.setAdKey(mAdKey);
        }
        int curNetwork = NetworkUtils.getNetworkType(getContext());
        // 手动调用处理网络与 wifi 处理逻辑
        mNetChangedListener.onNetChanged(curNetwork, curNetwork);
        // 第一次先拉取更新数据
        mPresenter.loadRefresh(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        mRVExposeReporter.reset();
        if (mWidgetParams != null && mWidgetParams.mListener != null) {
            mWidgetParams.mListener.onDPClientShow(null);
        }
        DPGlobalReceiver.addListener(mNetChangedListener);
        if (mActiveLog != null) {
            mActiveLog.startCheckingShow(mWidgetParams.mScene);
        }
        if (NetworkUtils.isActive(getContext())) {
            // 如果数据为空，进入后刷新
            if (mAdapter != null && mAdapter.getItemCount() <= 0 && mPresenter != null) {
                mPresenter.loadRefresh(false);
            }
        }
        if (mCategory != null && mWidgetParams != null) {
            DrawReporter.reportAppEvoke(mCategory, null, mWidgetParams.mScene, "click_category", "", "others", null);
        }
        if (mGridLayoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) mGridLayoutManager).invalidateSpanAssignments();
        }

        if (mWidgetParams != null) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        setAdKey();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        mRVExposeReporter.flushItemDuration();
        DPGlobalReceiver.removeListener(mNetChangedListener);
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
        if (mWidgetParams != null && mCategory != null && mStartTime > 0) {
            // 上报停留时长
            long stayTime = SystemClock.elapsedRealtime() - mStartTime;
            DrawReporter.reportStayOtherPage(mCategory, mWidgetParams.mCardStyle == 1 ? "grid" :
                    "video_double_feed", mWidgetParams.mScene, stayTime, null);
            mStartTime = -1;
        }
        // The flag is cleared before setAdKey below, so the key is updated with the cleared value.
        DpHelper.getInstance().setIsFromLuckycat(false);
        setAdKey();
    }

    @Override
    public void setAdKey() {
        if (mAdKey != null && mWidgetParams != null) {
            mAdKey.setAdSceneType(mWidgetParams.mDisableLuckView == false
                    && LuckInfo.sCallback != null, DpHelper.getInstance().getIsFromLuckycat());
        }
    }

    @Override
    public void onLoadRefresh(int result, boolean isRefresh, boolean isFinal, List items) {
        // Result codes -4 and -1 show a network toast unless the load is final.
        if ((result == -4 || result == -1)
                && !isFinal) {
            // 当网络不通畅时,吐司提示请检测网络
            ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_network_error_retry));
        }
        if (isRefresh && mWidgetParams != null && mWidgetParams.mListener != null) {
            // Exceptions from the host callback are caught and logged, so the refresh and loading
            // flags below are still cleared.
            try {
                mWidgetParams.mListener.onDPRefreshFinish();
                LG.d(TAG, "onDPRefreshFinish");
            } catch (Throwable e) {
                LG.e(TAG, "error occurred: IDPGridListener.onDPRefreshFinish()", e);
            }
        }
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        // A refresh replaces the list and scrolls to the top, and a load-more appends. An empty or
        // null page leaves the current items untouched.
        if (items != null && !items.isEmpty()) {
            if (isRefresh) {
                mAdapter.clear();
            }
            mAdapter.addAll(items);
            if (isRefresh) {
                mRecyclerView.scrollToPosition(0);
            }
        }
        if (mAdapter != null) {
            // The error view tracks whether the adapter is empty, and an empty list also hides the
            // progress bar so that only the error view is visible.
            boolean isEmpty = mAdapter.getItemCount() <= 0;
            mDpErrorView.show(isEmpty);
            if (isEmpty) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
        preloadCover(items);
    }

    /**
     * Fetches each Feed cover with a non-empty URL into the image cache so cards draw quickly;
     * non-Feed items and a null list are skipped.
     */
    private void preloadCover(List items) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof Feed) {
                Feed image = (Feed) item;
                if (!TextUtils.isEmpty(image.getRealCoverUrl())) {
                    Picasso.with(InnerManager.getContext())
                            .load(image.getRealCoverUrl())
                            .fetch();
                }
            }
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void refresh() {
        // Ignored once the activity is gone or finishing.
        if (getMyActivity() == null || getMyActivity().isFinishing()) {
            return;
        }
        mPresenter.loadRefresh(false);
    }

    @Override
    public void scrollToTop() {
        if (mGridLayoutManager != null) {
            // Jumps to the first item without animation.
            mGridLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void backRefresh() {
        // Ignored once the activity is gone or finishing or no presenter exists; otherwise it
        // shows the back tip and refreshes with true instead of false.
        if (getMyActivity() == null || getMyActivity().isFinishing() || mPresenter == null) {
            return;
        }
        ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_back_tip));
        mPresenter.loadRefresh(true);
    }

    @Override
    public void onDetach() {
        // Undoes the registrations made in processLogic, onFragmentShow, updateLike and initView,
        // and stops active checking.
        super.onDetach();
        DPBus.getInstance().removeListener(mConfigBusListener);
        DPGlobalReceiver.removeListener(mNetChangedListener);
        DPBus.getInstance().removeListener(mBusListener);
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (mActiveLog != null) {
            mActiveLog.stopCheckingShow();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears ads under the same params hashCode that initAdData used as the key's params code.
        if (mWidgetParams != null) {
            AdManager.inst().clear(mWidgetParams.hashCode());
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only the delayed network-lost message is handled; it shows the network-error toast.
        switch (msg.what) {
            case WHAT_MSG_NETWORK_DISCONNECTED:
                ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_str_network_error),
                        DPToastType.NETWORK_ERROR);
                break;
        }
    }
}
