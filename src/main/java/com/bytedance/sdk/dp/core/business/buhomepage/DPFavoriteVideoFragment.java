/*
 * Shows a paged three-column grid of liked videos and keeps it in step with like, follow and block
 * events from the bus. Each page from the view model's favorite-video LiveData first goes through
 * checkInvalidVideo, which moves deleted entries into mInvalidVideos; the rest are appended to the
 * adapter and recorded in LikeCache. The page's extra flag sets mHasMore, which drives both
 * load-more on scroll and the footer text. A second LiveData reports the result of clearing the
 * deleted entries, and a failed load with no data swaps the grid for a retry hint. The bus
 * listener lives from onViewCreated to onDestroyView.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.api.rsp.FavoriteInvalidRsp;
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.BaseHomePageAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.FavoriteVideoAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.GridItemDecoration;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.LikeCache;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEAuthorRelationEvent;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.model.ev.BEHomePageUserUpdate;
import com.bytedance.sdk.dp.model.ev.BELike;
import com.bytedance.sdk.dp.model.ev.BEUpdateCountEvent;
import com.bytedance.sdk.dp.net.HomePageImageTag;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DPFavoriteVideoFragment extends FragMVVMProxy<DPHomePageViewModel, DPWidgetUserProfileParam> {

    /**
     * Column count of the grid; the span lookup also gives this full width to the empty item and
     * the footer.
     */
    private static final int VIDEO_COLUMN = 3;

    private RecyclerView mRecyclerView;
    private FavoriteVideoAdapter mAdapter;
    private DPDmtLoadingLayout mLoadingLayout;
    private FrameLayout mNetworkErrorHintLayout;
    /**
     * Taken from the Boolean extra of each loaded page; when false, scrolling to the end no longer
     * loads and the footer shows a final hint instead of the loading text.
     */
    private boolean mHasMore;
    private boolean mCreateFromHomePage = false;
    private String mFrom = null;
    /**
     * Deleted feeds split out of loaded pages; they are never shown as grid items, only counted in
     * the footer, and they are sent to the view model when the user confirms clearing them.
     */
    private final List<Feed> mInvalidVideos = new ArrayList<>();

    /**
     * Set through unnecessaryLog() before the view is created to suppress the enter-page event in
     * onViewCreated.
     */
    private boolean mUnnecessaryLog = false;

    private final RVExposeReporter mExposeReporter = new RVExposeReporter();

    /**
     * With this constructor mFrom stays null, so every "fromDrawFragment" check is false: the
     * empty item hides its button and the footer never offers the go-to-video link.
     */
    public DPFavoriteVideoFragment() {

    }

    DPFavoriteVideoFragment(boolean fromHomePage, String from) {
        mCreateFromHomePage = fromHomePage;
        mFrom = from;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with removeListener in onDestroyView, so bus events reach this fragment only
        // while its view exists.
        DPBus.getInstance().addListener(mListener);
        super.onViewCreated(view, savedInstanceState);
        if (!mUnnecessaryLog) {
            EventLog.enterPage(mParam, TextUtils.equals(mFrom, "fromDrawFragment"), "my_like", mCommonParams);
        }
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) findById(R.id.ttdp_favorite_video_recycler_view);
        mRecyclerView.addItemDecoration(new GridItemDecoration(getContext(), 0, 1));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list moves and resumed once it settles, and
                // the load-more check runs only at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomePageImageTag.resumeHomePageImageLoad(getGlobalContext());

                    GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    // Loads the next page when the last item (the footer) is visible and more is
                    // available; for example with 9 feeds plus footer, position 9 must be the last
                    // visible one. Passing false asks for a following page rather than a fresh
                    // first load.
                    if (layoutManager != null && mAdapter != null && layoutManager.findLastVisibleItemPosition()
                            == mAdapter.getItemCount() - 1 && mHasMore) {
                        mViewModel.loadFavoriteVideoList(false);
                    }
                } else {
                    HomePageImageTag.pauseHomePageImageLoad(getGlobalContext());
                }
            }
        });
        mLoadingLayout = (DPDmtLoadingLayout) findById(R.id.ttdp_loading_layout);
        mNetworkErrorHintLayout = (FrameLayout) findById(R.id.ttdp_network_error_hint);
        (mAdapter = new FavoriteVideoAdapter(mViewModel, mParam, mCommonParams) {
            @Override
            public void bindFooterViewHolder(BaseHomePageAdapter.FooterItemHolder holder) {
                // Three footer states: loading text while more pages exist, a clickable
                // invalid-video count when deleted feeds were found, otherwise a plain end hint
                // or, when opened from the draw screen via the home page, a link back to videos.
                if (!mHasMore) {
                    if (mInvalidVideos.isEmpty()) {
                        if (mCreateFromHomePage && TextUtils.equals(mFrom, "fromDrawFragment")) {
                            SpanUtil.setFavGoVideo(holder.mTextView, new SpanUtil.ISpanClick() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.equals(mFrom, "fromDrawFragment")) {
                                        finishActivity();
                                    } else {
                                        DPDrawPlayActivity.go4UniversalInterface(null, null, null, mParam.mScene, mParam.mIDPDrawListener, null, mParam.mDisableLuckView);
                                    }
                                }
                            });
                            holder.mArrowImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.mTextView.setText(R.string.ttdp_no_more_video_hint1);
                            holder.mArrowImage.setVisibility(View.GONE);
                        }
                    } else {
                        SpanUtil.setFavInvalid(holder.mTextView, mInvalidVideos.size(), new SpanUtil.ISpanClick() {
                            @Override
                            public void onClick(View view) {
                                DPFavInvalidDialog.buildShow(getMyActivity(), new DPFavInvalidDialog.IFavInvalidDialogListener() {
                                    @Override
                                    public void onClickYes(View view) {
                                        // The list can be emptied by an earlier successful clear
                                        // while the dialog was open, so an empty request is not
                                        // sent.
                                        if (mInvalidVideos.isEmpty()) {
                                            return;
                                        }
                                        mViewModel.clearFavoriteInvalidVideo(mInvalidVideos);
                                    }
                                });
                            }
                        });
                        holder.mArrowImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTextView.setText(R.string.ttdp_author_loadmore_yes);
                    holder.mArrowImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void bindEmptyItemContent(BaseHomePageAdapter.EmptyItemHolder holder) {
                super.bindEmptyItemContent(holder);
                // The go-to-video button on the empty item only makes sense when there is a draw
                // screen to return to.
                holder.mGotoWatchVideo.setVisibility(TextUtils.equals(mFrom, "fromDrawFragment") ? View.VISIBLE : View.GONE);
            }
        }).setEmptyItemButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning from the draw screen just closes this activity; otherwise a new
                // draw-play activity is opened with the scene, listener and luck-view setting of
                // the profile parameters.
                if (TextUtils.equals(mFrom, "fromDrawFragment")) {
                    finishActivity();
                } else {
                    DPDrawPlayActivity.go4UniversalInterface(null, null, null, mParam.mScene, mParam.mIDPDrawListener, null, mParam.mDisableLuckView);

                }
            }
        });
        if (mCreateFromHomePage) {
            mAdapter.setFromHomePage();
        }
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), VIDEO_COLUMN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // When there are no feeds, position 0 is the empty item and spans the whole row.
                if (mAdapter.isEmptyDataList() && i == 0) {
                    return VIDEO_COLUMN;
                }
                // The last position is the footer and spans the whole row; every feed takes one
                // column, so 7 feeds fill two rows and a third with one item, followed by a
                // full-width footer.
                return (i == mAdapter.getItemCount() - 1) ? VIDEO_COLUMN : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Client-show events are logged per feed with its id and position as items become visible;
        // the per-item visible and invisible callbacks are not used here.
        mExposeReporter.init(mRecyclerView, new RVExposeReporter.IClientShowListener() {
            @Override
            public void onSendClientShow(Feed feed, long id, long pos) {
                EventLog.clientShow(mParam, feed, id, pos, mCommonParams);
            }

            @Override
            public void onItemInVisible(Object obj, int pos) {

            }

            @Override
            public void onItemVisible(Object obj, int pos) {

            }
        });
        // Builds the retry link once, since the error layout is only toggled visible later.
        setNetworkHintSpan();
    }

    @Override
    protected void processLogic() {
        // Starts from an empty invalid list because each first load rebuilds it from the pages
        // that follow.
        mInvalidVideos.clear();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again with the next view.
        mViewModel.mFavoriteInvalidData.observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<FavoriteInvalidRsp>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<FavoriteInvalidRsp> wrapper) {
                if (wrapper == null) {
                    return;
                }
                if (wrapper.getResult() == BaseViewModel.NetworkResult.SUCCESS) {
                    // After a successful clear the footer is rebound through the last item, so it
                    // switches from the invalid count to the end hint; the update event lets other
                    // screens refresh their counts.
                    mInvalidVideos.clear();
                    ToastUtil.show(InnerManager.getContext(), "清理成功");
                    if (mAdapter != null && !mAdapter.isEmptyDataList()) {
                        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
                    }
                    new BEHomePageUserUpdate().send();
                } else {
                    ToastUtil.show(InnerManager.getContext(), "清理失败");
                }
            }
        });
        mViewModel.mFavoriteVideoData.observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<List<Feed>>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<List<Feed>> wrapper) {
                if (wrapper == null) {
                    return;
                }
                // The error hint replaces the grid only if nothing is shown yet; a failure after
                // some pages keeps the grid and goes through the append path.
                if (wrapper.getResult() == BaseViewModel.NetworkResult.FAILED && mAdapter != null && mAdapter.isEmptyDataList()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNetworkErrorHintLayout.setVisibility(View.VISIBLE);
                } else {
                    if (mRecyclerView.getVisibility() != View.VISIBLE) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    if (mNetworkErrorHintLayout.getVisibility() != View.GONE) {
                        mNetworkErrorHintLayout.setVisibility(View.GONE);
                    }
                    List<Feed> feeds = wrapper.getData();
                    // Must run before appendData, because it removes deleted feeds from this same
                    // list in place; with 10 feeds of which 2 are deleted, 8 are appended and
                    // mInvalidVideos grows by 2.
                    checkInvalidVideo(feeds);
                    Object obj = wrapper.getExtra();
                    if (obj instanceof Boolean) {
                        mHasMore = (boolean) obj;
                    }
                    mAdapter.appendData(feeds);
                    addLike(feeds);
                }
            }
        });
        // true requests the first page; later pages come from the scroll listener.
        mViewModel.loadFavoriteVideoList(true);
        // Runs after the load has started; sizing depends only on the parameters, not on the data.
        updateViewSize();
    }

    private void checkInvalidVideo(List<Feed> list) {
        if (list != null && !list.isEmpty()) {
            Iterator<Feed> iterator = list.iterator();
            while (iterator.hasNext()) {
                Feed item = iterator.next();
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                if (item.isDelete()) {
                    mInvalidVideos.add(item);
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void showLoadingProgress() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingProgress() {
        // INVISIBLE hides the loading layout yet keeps its space in the layout.
        mLoadingLayout.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DPBus.getInstance().removeListener(mListener);
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Each time the fragment is shown, exposure tracking starts over, so items count as newly
        // shown.
        mExposeReporter.reset();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Visible durations collected so far are sent when the fragment is hidden.
        mExposeReporter.flushItemDuration();
    }

    void unnecessaryLog() {
        mUnnecessaryLog = true;
    }

    /**
     * Every feed on this list is liked, so each group id is marked in the shared like cache for
     * other screens to read.
     */
    private void addLike(List<Feed> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        for (Feed video : videos) {
            LikeCache.inst().addLike(video.getGroupId());
        }
    }

    private void updateViewSize() {
        int width = mParam.mWidth;
        int height = mParam.mHeight;
        // Inside the home page the container decides the size; a standalone fragment uses the
        // width and height from the parameters when both are positive.
        if (mCreateFromHomePage) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        if (params == null) {
            // Parameter sizes are in dp and converted to pixels; for example a width of 360
            // becomes 1080 px at a density of 3.
            params = new ViewGroup.LayoutParams(UIUtil.dp2px(width), UIUtil.dp2px(height));
        } else {
            params.width = UIUtil.dp2px(width);
            params.height = UIUtil.dp2px(height);
        }
        mRootView.setLayoutParams(params);
    }

    private void setNetworkHintSpan() {
        String learnMoreString = getGlobalContext().getResources().getString(R.string.ttdp_network_error_hint);
        SpannableString spannableString = new SpannableString(learnMoreString);
        int linkColorIndex = spannableString.length();
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mViewModel.loadFavoriteVideoList(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getGlobalContext().getResources().getColor(R.color.ttdp_white_color));
            }
        };
        // The clickable part runs from character 5 to the end of the hint text, so the text must
        // have at least 5 characters; a click reloads the first page.
        spannableString.setSpan(span, 5, linkColorIndex, 17);
        TextView learnMoreTextView = (TextView) mNetworkErrorHintLayout.getChildAt(0);
        learnMoreTextView.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        learnMoreTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final IBusListener mListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BELike) {
                BELike like = (BELike) event;
                if (mAdapter == null) {
                    return;
                }
                int index = -1;
                List<Feed> data = mAdapter.getDataList();
                // Matches by group id with a linear scan; the first match wins.
                for (int i = 0, size = data.size(); i < size; i++) {
                    Feed feed = data.get(i);
                    if (feed.getGroupId() == like.getGroupId()) {
                        index = i;
                        break;
                    }
                }
                // A like for a video not yet listed appends it and bumps the like count; an unlike
                // for an unlisted video, or a like for one already listed, changes nothing.
                if (index == -1) {
                    Feed feed = like.getFeed();
                    if (feed != null && like.isLike()) {
                        mAdapter.appendData(feed);
                        BEUpdateCountEvent.get().event(BEUpdateCountEvent.Event.LIKE).send();
                    }
                    return;
                }
                if (!like.isLike()) {
                    mAdapter.removeItem(index);
                    BEUpdateCountEvent.get().event(BEUpdateCountEvent.Event.UN_LIKE).send();
                }
            } else if (event instanceof BEFollow) {
                BEFollow follow = (BEFollow) event;
                if (mAdapter == null || TextUtils.isEmpty(follow.getUserId())) {
                    return;
                }
                List<Feed> data = mAdapter.getDataList();
                for (int i = 0, size = data.size(); i < size; i++) {
                    Feed feed = data.get(i);
                    // Every listed feed by the followed author is updated in place, since one
                    // author can own several liked videos.
                    if (feed != null && feed.getUserInfo() != null && TextUtils.equals(follow.getUserId(), feed.getUserInfo().getUserId())) {
                        DPToolUtil.updateFeedByFollow(feed, follow);
                    }
                }
            } else if (event instanceof BEAuthorRelationEvent) {
                BEAuthorRelationEvent relationEvent = (BEAuthorRelationEvent) event;
                // Only blocking matters; unblocking does not bring removed videos back.
                if (!relationEvent.mIsBlocked || TextUtils.isEmpty(relationEvent.mAuthorId)) {
                    return;
                }
                List<Feed> data = mAdapter.getDataList();
                if (data.isEmpty()) {
                    return;
                }
                ArrayList<Integer> posList = new ArrayList<>();
                for (int i = 0, size = data.size(); i < size; i++) {
                    Feed feed = data.get(i);
                    UserInfo userInfo = feed.getUserInfo();
                    if (userInfo != null && TextUtils.equals(userInfo.getUserId(), relationEvent.mAuthorId)) {
                        posList.add(i);
                    }
                }
                if (!posList.isEmpty()) {
                    // Removes from the highest position down so earlier removals do not shift the
                    // positions still pending; positions 1 and 4 are removed as 4, then 1.
                    for (int j = posList.size() - 1; j >= 0; j--) {
                        mAdapter.removeItem(posList.get(j));
                    }
                }
            }
        }
    };
}
