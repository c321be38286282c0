/*
 * Shows a horizontal strip of video feeds as a card: a title bar above a horizontal RecyclerView,
 * wrapped in an over-scroll layout. createVideoCard calls setData, which stores every input and
 * then runs initView, initData and initLog in that order, because initView reads the params, card
 * type and listener that setData has just set. mList holds the same entries as the adapter, with
 * an RVHeader at index 0 and an RVFooter at the end, so the two lists can be edited by the same
 * index. Swiping past the end, tapping the title or tapping an item opens DPDrawPlayActivity with
 * a filtered feed list. While the view is attached, bus events move the focused item, remove
 * disliked feeds and fill an empty card.
 */
package com.bytedance.sdk.dp.core.business.buvideocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.business.ActiveLog;
import com.bytedance.sdk.dp.core.business.ad.AdKey;
import com.bytedance.sdk.dp.core.business.reporter.ComponentReporter;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeDialogManager;
import com.bytedance.sdk.dp.core.business.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPHorizontalRecyclerView;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVScrollListener;
import com.bytedance.sdk.dp.core.business.view.rv.adapter.MultiItemTypeAdapter;
import com.bytedance.sdk.dp.core.business.view.rv.base.BaseViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.LinearItemDecoration;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.FeedAdModel;
import com.bytedance.sdk.dp.model.FeedEmptyModel;
import com.bytedance.sdk.dp.model.RVFooter;
import com.bytedance.sdk.dp.model.RVHeader;
import com.bytedance.sdk.dp.model.ev.BEDislike;
import com.bytedance.sdk.dp.model.ev.BEInflate;
import com.bytedance.sdk.dp.model.ev.BEVideoCard;
import com.bytedance.sdk.dp.model.ev.BEVideoCardScroll;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DPVideoCardView extends FrameLayout {

    public static final String TAG = "DPVideoCardView";
    /**
     * Passed to RVExposeReporter.setShowTime, in milliseconds.
     */
    private static final int CLIENT_SHOW_DURATION_TIME = 1000; // 1s
    /**
     * Delay in milliseconds before the swipe progress is reset and the list is pinned to its last
     * item.
     */
    public static final long SCROLL_DELAY = 1000L;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Index into mList, header included, of the last focused feed; set by item clicks and
     * BEVideoCard events.
     */
    private int mPosition;
    private AdKey mAdKey;

    private DPOverScrollLayout mScrollLayout;
    private DPHorizontalRecyclerView mRecyclerView;
    private VideoCardAdapter mAdapter;
    private TextView mTitleTv;
    private RelativeLayout mTitleLayout;
    private ActiveLog mActiveLog;
    private ImageView mIvDislike;
    private RVExposeReporter.IClientShowListener mClientShowListener;
    private RVExposeReporter mExposeReporter;

    /**
     * After initData, holds the RVHeader at 0, the feeds, and an RVFooter; removals and inserts
     * are applied here and in the adapter at the same index.
     */
    private List mList;
    /**
     * Only checked for being non-empty, in filterFeedList.
     */
    private List mOriginalList;

    private DPWidgetVideoCardParams mParams;
    private int mCardType;

    private String mCategory;

    /**
     * Latest swipe progress toward opening the play activity; 0.5 or more on release opens it.
     */
    private float mProgress;

    /**
     * Registered only while attached; reacts to position sync, dislike and inflate events sent
     * through DPBus.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEVideoCard) {
                BEVideoCard videoCard = (BEVideoCard) event;
                Feed feed = videoCard.getFeed();
                // If the feed is not in mList, mPosition keeps its previous value.
                if (mList.indexOf(feed) != -1) {
                    mPosition = mList.indexOf(feed);
                }
                if (mLinearLayoutManager != null) {
                    // Positions in the last two slots (last feed or footer) snap to the end; e.g.
                    // with 12 entries (header, 10 feeds, footer), position 10 becomes 11 and the
                    // list is pinned after SCROLL_DELAY.
                    if (mPosition >= mList.size() - 2) {
                        mPosition = mList.size() - 1;
                        scrollDelay(SCROLL_DELAY, 0);
                    } else {
                        mLinearLayoutManager.scrollToPositionWithOffset(mPosition, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            } else if (event instanceof BEDislike) {
                BEDislike dislike = (BEDislike) event;
                update4Dislike(dislike);
            } else if (event instanceof BEInflate) {
                BEInflate inflate = (BEInflate) event;
                update4Inflate(inflate);
            }
        }
    };

    /**
     * Acts only when no view is passed: drops the entry at the same index from the adapter and
     * mList, then broadcasts a BEDislike, which update4Dislike in this view also receives.
     */
    private VideoCardAdapter.VideoCardItemListener mItemListener = new VideoCardAdapter.VideoCardItemListener() {
        @Override
        public void onItemClose(View view, int position) {

            if (view == null) {

                if (mAdapter != null && mList != null && !mList.isEmpty()) {
                    mAdapter.remove(position);
                    mList.remove(position);
                    DPBus.getInstance().sendEvent(new BEDislike());
                }

            }
        }
    };

    /**
     * Any change to the adapter's data resets the exposure reporter, so visibility timing does not
     * go on for positions that have moved.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mExposeReporter != null) {
                mExposeReporter.reset();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mExposeReporter != null) {
                mExposeReporter.reset();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mExposeReporter != null) {
                mExposeReporter.reset();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mExposeReporter != null) {
                mExposeReporter.reset();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mExposeReporter != null) {
                mExposeReporter.reset();
            }
        }
    };

    public DPVideoCardView(Context context) {
        super(context);
    }

    public DPVideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPVideoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        initView();
        initData();
        initLog();
    }

    public static DPVideoCardView createVideoCard(Context context, DPWidgetVideoCardParams params,
                                                  List<Object> originalList, List<Object> list,
                                                  int cardType,
                                                  AdKey key,
                                                  String category,
                                                  RVExposeReporter.IClientShowListener clientShowListener) {
        DPVideoCardView videoCardView = new DPVideoCardView(context);
        videoCardView.setData(originalList, list, params, cardType, key, category, clientShowListener);
        return videoCardView;
    }

    /**
     * Each attach calls the host's onDPClientShow with null and registers the bus listener and the
     * data observer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LG.d("onAttachedToWindow");
        DPBus.getInstance().addListener(mBusListener);
        if (mParams != null && mParams.mListener != null) {
            mParams.mListener.onDPClientShow(null);
        }
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
    }

    /**
     * Unregisters both, so a detached card no longer reacts to bus events or adapter changes.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LG.d("onDetachedFromWindow");
        DPBus.getInstance().removeListener(mBusListener);
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
    }

    private void initView() {
        // The extra-large-font layout is used only for TYPE_14 cards; all other cases use the
        // default layout.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL
                && mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_14) {
            View.inflate(InnerManager.getContext(), R.layout.ttdp_video_card_view_xl_font, this);
        } else {
            View.inflate(InnerManager.getContext(), R.layout.ttdp_video_card_view, this);
        }
        mScrollLayout = findViewById(R.id.ttdp_scroll_layout);
        mRecyclerView = findViewById(R.id.ttdp_video_card_rv);
        // The exposure reporter exists only when a client-show listener was supplied; every later
        // use checks for null.
        if (mClientShowListener != null) {
            mExposeReporter = new RVExposeReporter();
            mExposeReporter.setShowTime(CLIENT_SHOW_DURATION_TIME);
            mExposeReporter.init(mRecyclerView, mClientShowListener);
        }

        mTitleTv = findViewById(R.id.ttdp_video_card_title_tv);
        mIvDislike = findViewById(R.id.ttdp_video_card_dislike);
        mTitleLayout = findViewById(R.id.ttdp_video_card_title_layout);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        mAdapter = new VideoCardAdapter(getContext(), mParams, mAdKey, mItemListener, mRecyclerView, mCardType, mCategory);
        // Before items are inserted or removed, the reporter flushes the time it has counted, so
        // that time is tied to the old positions.
        mAdapter.setDataChangedCallBack(new MultiItemTypeAdapter.DataChangedCallback() {
            @Override
            public void onPreChanged() {

            }

            @Override
            public void onItemRangePreInserted(int positionStart, int itemCount) {

                if (mExposeReporter != null) {
                    mExposeReporter.flushItemDuration();
                }
            }

            @Override
            public void onItemRangePreRemoved(int positionStart, int itemCount) {

                if (mExposeReporter != null) {
                    mExposeReporter.flushItemDuration();
                }
            }

        });
        if (mParams != null && mParams.mIsHideTitle) {
            mTitleLayout.setVisibility(GONE);
        }

        // setCompoundDrawables uses the drawable's bounds, so they are set to 16dp square first.
        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_more_left);
        drawable.setBounds(0, 0, UIUtil.dp2px(16), UIUtil.dp2px(16));
        mTitleTv.setCompoundDrawables(null, null, drawable, null);

        LinearItemDecoration itemDecoration = new LinearItemDecoration(LinearLayout.HORIZONTAL);
        itemDecoration.setColor(getResources().getColor(R.color.ttdp_transparent_color));
        itemDecoration.setSpacing((int) getResources().getDimension(R.dimen.ttdp_video_card_item_divider_width));

        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // A custom card with a positive height overrides the list height, given in dp; the cast
        // needs the list's parent to be a LinearLayout.
        if (mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM && mParams.mCardHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            params.height = UIUtil.dp2px(mParams.mCardHeight);
            mRecyclerView.setLayoutParams(params);
        }

        // Over-scroll past the end: positive scrollX is ignored; progress is |scrollX| divided by
        // 40dp, so a drag of 30dp gives 0.75.
        mScrollLayout.setScrollListener(new DPOverScrollLayout.ScrollListener() {
            @Override
            public void onScroll(int scrollX, boolean end) {
                if (scrollX > 0) {
                    return;
                }
                float progress = (float) Math.abs(scrollX) / (float) UIUtil.dp2px(40);
                mProgress = progress;

                // While dragging, progress is broadcast; on release at 0.5 or more, the activity
                // opens at position 16 and a progress of 0 is broadcast after SCROLL_DELAY.
                if (!end) {
                    BEVideoCardScroll.build().setProgress(progress).send();
                } else if (progress >= 0.5f && end) {
                    go4DrawPlayActivity(filterFeedList(null), 16);
                    mProgress = 0f;
                    if (mParams != null && mParams.mListener != null) {
                        mParams.mListener.onDPLSwipeEnter();
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BEVideoCardScroll.build().setProgress(0).send();
                        }
                    }, SCROLL_DELAY);
                }
            }
        });
        // Snaps the list after a fling so that an item lines up at the item offset, or pins it to
        // the end near the footer.
        mRecyclerView.addOnScrollListener(new DPRVScrollListener() {
            @Override
            protected void onItemViewVisible(boolean isFloat, int position) {
                super.onItemViewVisible(isFloat, position);

                // The count includes the header and footer entries.
                int count = mLinearLayoutManager.getItemCount();
                if (isFloat) {
                    // e.g. with count 12, position 9 is two before the footer, so the footer is
                    // placed so that its left edge sits 20dp from the right edge of the screen.
                    if (position + 2 == count - 1) {
                        mLinearLayoutManager.scrollToPositionWithOffset(count - 1, UIUtil.getScreenWidth(InnerManager.getContext()) - UIUtil.dp2px(20));
                    } else {

                        scrollToPositionWithAnim(position, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                } else {

                    // Snaps to the next item unless that item is the footer or the last feed; in
                    // those cases the list is pinned to the end.
                    if (position + 1 != count - 1 && position + 1 != count - 1 - 1) {
                        scrollToPositionWithAnim(position + 1, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    } else {
                        mLinearLayoutManager.scrollToPositionWithOffset(count - 1, UIUtil.getScreenWidth(InnerManager.getContext()) - UIUtil.dp2px(20));
                    }
                }
            }

            // Dragging the footer: dis is how far its left edge has moved from its resting place,
            // screen width minus 20dp; progress is dis over 65dp.
            @Override
            protected void onLastItemScroll(int scrollX, boolean stop) {
                super.onLastItemScroll(scrollX, stop);
                int total = UIUtil.getScreenWidth(getContext());
                int dis = total - scrollX - UIUtil.dp2px(20);
                float progress = 0;
                // The local progress stays 0 when stopping, so both scrollDelay calls below
                // broadcast 0 and pin the list to the end.
                if (stop) {
                    if (mProgress < 0.5f) {
                        scrollDelay(0, progress);
                    }
                } else {
                    // e.g. screen 1080px at 3x density: 20dp is 60px and 65dp is 195px; scrollX
                    // 900 gives dis 120 and progress of about 0.62.
                    progress = (float) dis / (float) UIUtil.dp2px(65);
                    mProgress = progress;
                    BEVideoCardScroll.build().setProgress(progress).send();
                }

                // Checked after the branch above; a release at 0.5 or more opens the activity and
                // resets progress after SCROLL_DELAY.
                if (mProgress >= 0.5f && stop) {
                    go4DrawPlayActivity(filterFeedList(null), 16);
                    mProgress = 0f;
                    if (mParams != null && mParams.mListener != null) {
                        mParams.mListener.onDPLSwipeEnter();
                    }
                    scrollDelay(SCROLL_DELAY, progress);
                }
            }
        });

        // Adapter positions count the header at 0, so position minus 1 is the feed's place, capped
        // at 15; e.g. adapter position 3 passes 2.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, BaseViewHolder holder, int position) {
                if (holder == null) {
                    return;
                }
                if (o instanceof Feed) {
                    Feed data = (Feed) o;
                    go4DrawPlayActivity(filterFeedList(data), Math.min(position - 1, 15));
                    // Keeps mPosition in step with the tapped feed, so later BEVideoCard events
                    // start from it.
                    mPosition = mList.indexOf(data);
                    if (null != mParams && mParams.mListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", data.getGroupId());
                        mParams.mListener.onDPItemClick(map);
                    }
                } else if (o instanceof FeedEmptyModel) {
                    // Tapping the empty placeholder opens the activity with a null list.
                    go4DrawPlayActivity(null, Math.min(position - 1, 15));
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object o, BaseViewHolder holder, int position) {
                return false;
            }
        });

        // The title opens the activity with the list starting at the last feed, at position 16,
        // the same as a swipe past the end.
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go4DrawPlayActivity(filterFeedList(null), 16);
            }
        });
        mIvDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike dialog is shown only when both a host activity and a dislike
                // listener were supplied.
                if (mParams != null && mParams.mActivity != null && mParams.mDislikeListener != null) {
                    DPDislikeDialogManager.getInstance().showDislikeDialog(mParams.mActivity, v, new DPDislikeRelativeLayout.DislikeCallback() {
                        @Override
                        public void call() {
                            mParams.mDislikeListener.onSelected(getResources().getString(R.string.ttdp_dislike_index_dislike_text));
                        }
                    });
                }
            }
        });
    }

    /**
     * Header and footer are added only to a non-empty list, and they are added to the caller's own
     * list object.
     */
    private void initData() {
        if (null != mList && !mList.isEmpty()) {
            mAdapter.clear();
            mList.add(0, new RVHeader());
            mList.add(new RVFooter());
            mAdapter.addAll(mList);
        }
    }

    /**
     * Builds the ActiveLog once; the group name follows the card type, and an unknown type falls
     * back to cross_card_1_4.
     */
    private void initLog() {
        if (mActiveLog != null) {
            return;
        }
        String group = "cross_card_1_4";
        if (mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_14 || mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_14_NEWS) {
            group = "cross_card_1_4";
        } else if (mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_24) {
            group = "cross_card_2_4";
        } else if (mCardType == DPVideoCardManager.VIDEO_CARD_TYPE_CUSTOM) {
            group = "cross_card_custom";
        }
        mActiveLog = new ActiveLog(null, mCategory, group, null);
    }

    /**
     * Returns null when either list is empty or mList has no Feed; a null startFeed means the last
     * Feed in mList.
     */
    private List<Feed> filterFeedList(Feed startFeed) {

        List<Feed> fitList = new ArrayList<>();

        if (mList == null || mList.isEmpty()) {
            return null;
        }
        if (mOriginalList == null || mOriginalList.isEmpty()) {
            return null;
        }
        if (startFeed == null) {

            for (Object item : mList) {
                if (item instanceof Feed) {
                    fitList.add((Feed) item);
                }
            }
            if (fitList.isEmpty()) {
                return null;
            }

            startFeed = fitList.get(fitList.size() - 1);

        }

        // With notCarry(3), only the starting feed is passed on.
        if (DPToolUtil.notCarry(3)) {

            List<Feed> individualList = new ArrayList<>();
            individualList.add(startFeed);
            return individualList;
        }

        List<Feed> filterList = new ArrayList<>();
        for (Object item : mList) {
            if (!(item instanceof Feed)) {
                continue;
            }
            // Ad-type feeds are dropped unless isMixAdLogic(3) holds.
            if (DPToolUtil.isMixAdLogic(3) || !((Feed) item).isType4Ad()) {

                filterList.add((Feed) item);
            }
        }
        // If startFeed was filtered out, indexOf gives -1 and Math.max makes the whole filtered
        // list the result.
        int position = filterList.indexOf(startFeed);

        return filterList.subList(Math.max(position, 0), filterList.size());
    }

    /**
     * Records an activation for the scene, opens the play activity with the host's ad IDs and
     * listeners, then reports a component click with the first feed or null.
     */
    private void go4DrawPlayActivity(List<Feed> data, int position) {

        mActiveLog.active(mParams.mScene);
        DPDrawPlayActivity.go4VideoCard(data, mParams.mVideoCardInnerAdCodeId,
                mParams.mVideoCardInnerNativeAdCodeId, position, mParams.mScene,
                mParams.mListener, mParams.mAdListener, mParams.mReportTopPadding,
                mCardType, mParams.mDisableLuckView);

        ComponentReporter.reportComponentClick(mCategory, mParams.mComponentPosition, mParams.mScene,
                data == null || data.isEmpty() ? null : data.get(0), null);
    }

    /**
     * Must run before init, because initView, initData and initLog read every field set here.
     */
    private void setData(List originalList, List list,
                         DPWidgetVideoCardParams params,
                         int cardType,
                         AdKey key, String category,
                         RVExposeReporter.IClientShowListener clientShowListener) {
        mOriginalList = originalList;
        mList = list;
        mAdKey = key;
        mParams = params;
        mCardType = cardType;
        mCategory = category;
        mClientShowListener = clientShowListener;
        init();
    }

    /**
     * Animates the item's offset from its current on-screen x to x over 200ms with linear timing;
     * does nothing if the item has no laid-out view.
     */
    private void scrollToPositionWithAnim(int position, int x) {
        if (mLinearLayoutManager == null) {
            return;
        }
        View view = mLinearLayoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ValueAnimator anim = ValueAnimator.ofInt(location[0], x);
        anim.setDuration(200L);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                mLinearLayoutManager.scrollToPositionWithOffset(position, i);
            }
        });
        anim.start();
    }

    /**
     * After the delay, broadcasts the given progress and places the last entry 20dp from the right
     * edge of the screen.
     */
    private void scrollDelay(long delay, float progress) {

        postDelayed(new Runnable() {
            @Override
            public void run() {
                BEVideoCardScroll.build().setProgress(progress).send();
                mLinearLayoutManager.scrollToPositionWithOffset(mLinearLayoutManager.getItemCount() - 1, UIUtil.getScreenWidth(InnerManager.getContext()) - UIUtil.dp2px(20));
            }
        }, delay);
    }

    /**
     * Without a removed feed, only adds the empty placeholder after the header if no feeds are
     * left.
     */
    private void update4Dislike(BEDislike dislike) {

        Feed removed = dislike.getRemoved();
        Feed inflated = dislike.getSubstitute();

        if (removed == null) {

            if (isAdapterEmpty()) {
                mAdapter.insert(1, new FeedEmptyModel());
            }
            return;
        }

        if (mAdapter == null || mAdapter.getDataList() == null) {
            return;
        }
        int indexOfRemoved = -1;
        List<Object> data = mAdapter.getDataList();
        // Finds the feed by group ID in the adapter's data; the same index is then used on mList,
        // which relies on both lists holding the same entries.
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            if (item instanceof Feed && ((Feed) item).getGroupId() == removed.getGroupId()) {
                indexOfRemoved = i;
                break;
            }
        }
        if (indexOfRemoved < 0) {
            return;
        }

        mAdapter.remove(indexOfRemoved);
        mList.remove(indexOfRemoved);

        // A substitute takes the removed feed's slot; without one, a card left with no feeds gets
        // the placeholder at index 1.
        if (inflated != null) {

            mAdapter.insert(indexOfRemoved, inflated);
            mList.add(indexOfRemoved, inflated);
        } else if (isAdapterEmpty()) {

            mAdapter.insert(1, new FeedEmptyModel());
        }
    }

    /**
     * A newly supplied feed fills the card only when it has no feeds; index 1 is the slot right
     * after the header.
     */
    private void update4Inflate(BEInflate inflate) {

        Feed target = inflate.getInflated();

        if (target == null) {
            return;
        }


        if (isAdapterEmpty()) {

            // Reads index 1, so the adapter must hold at least two entries, such as the header and
            // the placeholder or footer.
            Object emptyObj = mAdapter.getDataList().get(1);
            if (emptyObj instanceof FeedEmptyModel) {
                mAdapter.remove(1);
            }
            mAdapter.insert(1, target);
            mList.add(1, target);
        }
    }

    /**
     * The header, footer and empty placeholder do not count; only Feed or FeedAdModel entries make
     * the card non-empty.
     */
    private boolean isAdapterEmpty() {
        for (Object item : mAdapter.getDataList()) {
            if (item instanceof Feed || item instanceof FeedAdModel) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the host push pending visibility durations to the reporter, for example before the card
     * leaves the screen.
     */
    public void sendClientShow() {
        if (mExposeReporter != null) {
            mExposeReporter.flushItemDuration();
        }
    }

    /**
     * Lets the host clear the reporter's exposure tracking so that it starts fresh.
     */
    public void resetClientShow() {
        if (mExposeReporter != null) {
            mExposeReporter.reset();
        }
    }
}
