/*
 * Shows the user's followed authors as a paged list, fed by the view model's follow-list LiveData.
 * processLogic subscribes to mFollowListData and starts the first load. Each result either swaps
 * the list for the network-error hint, when the load failed and nothing is shown yet, or appends
 * rows and refreshes mHasMore. Scrolling to the last row while idle asks for the next page, and
 * the footer text depends on mHasMore, mCreateFromHomePage and mFrom. A bus listener, live between
 * onViewCreated and onDestroyView, keeps rows in step with follow, unfollow and block events
 * raised elsewhere.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.arch.lifecycle.Observer;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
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
import com.bytedance.sdk.dp.core.business.base.BaseViewModel;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.BaseHomePageAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.adapter.FollowListAdapter;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.follow.FollowManager;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEAuthorRelationEvent;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.model.ev.BEUpdateCountEvent;
import com.bytedance.sdk.dp.net.HomePageImageTag;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class DPFollowListFragment extends FragMVVMProxy<DPHomePageViewModel, DPWidgetUserProfileParam> {
    private RecyclerView mRecyclerView;
    private DPDmtLoadingLayout mLoadingLayout;
    private FollowListAdapter mAdapter;
    private FrameLayout mNetworkErrorHintLayout;
    /**
     * Changed only by a Boolean extra on a list result and starts false, so until the first result
     * arrives the footer shows the no-more text and scrolling requests nothing.
     */
    private boolean mHasMore;
    /**
     * When true, the adapter is marked as home-page, the footer may show the clickable link, and
     * updateViewSize leaves the root size unchanged.
     */
    private boolean mCreateFromHomePage = false;
    /**
     * Compared with "fromDrawFragment" throughout: it picks whether the empty-list button and
     * footer link finish the activity or open the draw-play activity, whether the empty button
     * shows, and the flag passed to the enter-page event.
     */
    private String mFrom = null;
    private boolean mUnnecessaryLog = false; //为 true 时不上报进入页面事件

    public DPFollowListFragment() {
    }

    /**
     * The fragment framework recreates fragments through the public no-argument constructor, which
     * leaves both fields at their defaults of false and null.
     */
    DPFollowListFragment(boolean fromHome, String mFrom) {
        this.mCreateFromHomePage = fromHome;
        this.mFrom = mFrom;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_basic_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so bus events reach this fragment only
        // while its view exists.
        DPBus.getInstance().addListener(mListener);
        super.onViewCreated(view, savedInstanceState);
        // unnecessaryLog() must be called before the view is created for this event to be skipped.
        if (!mUnnecessaryLog){
            EventLog.enterPage(mParam, TextUtils.equals(mFrom, "fromDrawFragment"), "my_follow", mCommonParams);
        }
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = findById(R.id.ttdp_favorite_video_recycler_view);
        mLoadingLayout = findById(R.id.ttdp_loading_layout);
        mNetworkErrorHintLayout = findById(R.id.ttdp_network_error_hint);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Turning off change animations lets mAdapter.update(index) redraw a row in place after a
        // follow change, with no default change animation.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loading is paused while the list moves and resumed at rest, and paging is
                // checked only at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HomePageImageTag.resumeHomePageImageLoad(getGlobalContext());
                    LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    if (lm == null) {
                        return;
                    }
                    int lastPosition = lm.findLastVisibleItemPosition();
                    // A page is requested only when the very last adapter position is visible and
                    // the last result reported more. For example, with an item count of 21,
                    // position 20 must be visible.
                    if (lastPosition == mAdapter.getItemCount() - 1 && mHasMore) {
                        // Passes false, unlike the initial load and the retry link, which both
                        // pass true.
                        mViewModel.loadFollowList(false);
                    }
                } else {
                    HomePageImageTag.pauseHomePageImageLoad(getGlobalContext());
                }
            }
        });

        mAdapter = new FollowListAdapter(mViewModel, mParam, mCommonParams) {
            @Override
            public void bindFooterViewHolder(BaseHomePageAdapter.FooterItemHolder holder) {
                if (!mHasMore) {
                    // The clickable link and arrow appear only when the fragment was created from
                    // the home page and also opened from the draw fragment. Every other
                    // combination gets the plain no-more text with no arrow.
                    if (!mCreateFromHomePage || !TextUtils.equals(mFrom, "fromDrawFragment")) {
                        holder.mTextView.setText(R.string.ttdp_no_more_video_hint1);
                        holder.mArrowImage.setVisibility(View.GONE);
                    } else {
                        setSpan(holder.mTextView);
                        holder.mArrowImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mTextView.setText(R.string.ttdp_author_loadmore_yes);
                    holder.mArrowImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void bindEmptyItemContent(BaseHomePageAdapter.EmptyItemHolder holder) {
                super.bindEmptyItemContent(holder);
                // The go-watch-video button on the empty view is shown only when opened from the
                // draw fragment.
                int visibility = TextUtils.equals(mFrom, "fromDrawFragment") ? View.VISIBLE : View.GONE;
                holder.mGotoWatchVideo.setVisibility(visibility);
            }
        };
        mAdapter.setEmptyItemButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same branching as the footer link in setSpan. It either finishes the
                // activity or launches the draw-play activity with the scene, listener and
                // luck-view flag from mParam, with every other argument null.
                if (TextUtils.equals(mFrom, "fromDrawFragment")) {
                    finishActivity();
                } else {
                    DPDrawPlayActivity.go4UniversalInterface(null, null, null,
                            mParam.mScene, mParam.mIDPDrawListener, null, mParam.mDisableLuckView);
                }
            }
        });

        if (mCreateFromHomePage) {
            mAdapter.setFromHomePage();
        }
        mRecyclerView.setAdapter(mAdapter);
        // Needs mNetworkErrorHintLayout, which is looked up earlier in this method.
        setNetworkHintSpan();
    }

    @Override
    protected void processLogic() {
        // Bound to the view lifecycle, so the observer stops in onDestroyView and a fresh one is
        // added each time the view is rebuilt.
        mViewModel.mFollowListData.observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<List<UserInfo>>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<List<UserInfo>> listWrapper) {
                if (listWrapper == null) {
                    return;
                }
                // The error layout replaces the list only on a failure while no rows are shown. A
                // failure with rows already present falls through and appends whatever data the
                // wrapper carries.
                if (listWrapper.getResult() == BaseViewModel.NetworkResult.FAILED && mAdapter != null && mAdapter.isEmptyDataList()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mNetworkErrorHintLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (mRecyclerView.getVisibility() != View.VISIBLE) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                if (mNetworkErrorHintLayout.getVisibility() != View.GONE) {
                    mNetworkErrorHintLayout.setVisibility(View.GONE);
                }
                List<UserInfo> videoList = listWrapper.getData();
                Object extra = listWrapper.getExtra();
                // A missing or non-Boolean extra leaves mHasMore at its previous value.
                if (extra instanceof Boolean) {
                    mHasMore = (boolean) extra;
                }
                // Results are always appended, never substituted, so each page adds to the rows
                // already shown.
                mAdapter.appendData(videoList);
            }
        });
        // Started after the observer is attached, so the first result is delivered to it.
        mViewModel.loadFollowList(true);
        updateViewSize();
    }

    @Override
    public void showLoadingProgress() {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingProgress() {
        // INVISIBLE keeps the loading layout's space in the hierarchy, unlike GONE.
        mLoadingLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DPBus.getInstance().removeListener(mListener);
    }

    /**
     * Sizes the root view from mParam's width and height, converted from dp to pixels. This
     * happens only for a standalone fragment with both values positive. For example, 360 by 640
     * becomes dp2px(360) by dp2px(640), and a zero in either value leaves the size alone.
     */
    private void updateViewSize() {
        int width = mParam.mWidth;
        int height = mParam.mHeight;
        if (!mCreateFromHomePage && width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
            // A root view with no layout params yet gets new ones, instead of being mutated in
            // place.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(UIUtil.dp2px(width), UIUtil.dp2px(height));
            } else {
                layoutParams.width = UIUtil.dp2px(width);
                layoutParams.height = UIUtil.dp2px(height);
            }
            mRootView.setLayoutParams(layoutParams);
        }
    }

    private final IBusListener mListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent event) {
            if (event instanceof BEFollow) {
                BEFollow followEvent = (BEFollow) event;
                UserInfo userInfo = followEvent.getUserInfo();
                String userId = followEvent.getUserId();
                // follow is the negation of isCreate(). The branches below treat true as a follow
                // and false as an unfollow.
                boolean follow = !followEvent.isCreate();
                if (mAdapter == null) {
                    return;
                }
                List<UserInfo> dataSet = mAdapter.getDataList();
                int size = dataSet.size();
                int itemIndex = -1;
                // Finds the first row whose user id equals the event's id, leaving -1 when no row
                // matches.
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(userId, dataSet.get(i).getUserId())) {
                        itemIndex = i;
                        break;
                    }
                }
                // Three outcomes are possible. A follow of an author not listed is added at the
                // head. A change to a listed author updates the row, and an unfollow also removes
                // it. An unfollow of an author not listed does nothing.
                if (itemIndex == -1 && follow) {
                    // 关注了不在列表中的作者，新增 item 到列表头部
                    if (userInfo == null) {
                        // The event may carry only an id, so the user info then comes from
                        // FollowManager.
                        userInfo = FollowManager.getInstance().getUserInfo(userId);
                    }
                    mAdapter.appendToHead(userInfo);
                    mRecyclerView.smoothScrollToPosition(0);
                    BEUpdateCountEvent.get().event(BEUpdateCountEvent.Event.FOLLOW).send();
                } else if (itemIndex != -1) {
                    UserInfo newUserInfo = dataSet.get(itemIndex);
                    DPToolUtil.updateUserByFollow(newUserInfo, followEvent);
                    // The row is refreshed with the updated follow state before any removal, and
                    // the change count is broadcast for either direction.
                    mAdapter.update(itemIndex);
                    if (follow) {
                        BEUpdateCountEvent.get().event(BEUpdateCountEvent.Event.FOLLOW).send();
                    } else {
                        BEUpdateCountEvent.get().event(BEUpdateCountEvent.Event.UN_FOLLOW).send();
                        mAdapter.removeItem(itemIndex);
                    }
                }
            } else if (event instanceof BEAuthorRelationEvent) {
                BEAuthorRelationEvent relationEvent = (BEAuthorRelationEvent) event;
                // A block event removes every row whose id matches the blocked author. Unblock
                // events and empty ids are ignored.
                if (relationEvent.mIsBlocked && !TextUtils.isEmpty(relationEvent.mAuthorId)) {
                    List<UserInfo> dataSet = mAdapter.getDataList();
                    if (!dataSet.isEmpty()) {
                        int size = dataSet.size();
                        ArrayList<Integer> itemIndexList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(dataSet.get(i).getUserId(), relationEvent.mAuthorId)) {
                                itemIndexList.add(i);
                            }
                        }
                        if (!itemIndexList.isEmpty()) {
                            for (Integer integer : itemIndexList) {
                                mAdapter.removeItem(integer);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds the footer's no-more text with a link that finishes the activity or opens the
     * draw-play activity. The link covers every character from index 7 to the end. For a
     * 12-character string, characters 7 to 11 are clickable and the first 7 stay plain.
     */
    private void setSpan(TextView tv) {
        Resources res = getGlobalContext().getResources();
        String subStr = res.getString(R.string.ttdp_no_more_follow_hint2);
        SpannableString spannableString = new SpannableString(subStr);
        int textLength = spannableString.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals(mFrom, "fromDrawFragment")) {
                    finishActivity();
                } else {
                    DPDrawPlayActivity.go4UniversalInterface(null, null, null,
                            mParam.mScene, mParam.mIDPDrawListener, null, mParam.mDisableLuckView);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and colour in favour of white text.
                ds.setUnderlineText(false);
                ds.setColor(getGlobalContext().getResources().getColor(R.color.ttdp_white_color));
            }
        };
        spannableString.setSpan(clickableSpan, 7, textLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same construction as setSpan, but the link starts at index 5 and a tap reloads the list by
     * passing true. The result reaches the observer in processLogic, which restores the list if
     * the load succeeds.
     */
    private void setNetworkHintSpan() {
        Resources res = getGlobalContext().getResources();
        String subStr = res.getString(R.string.ttdp_network_error_hint);
        SpannableString spannableString = new SpannableString(subStr);
        int textLength = spannableString.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                mViewModel.loadFollowList(true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getGlobalContext().getResources().getColor(R.color.ttdp_white_color));
            }
        };
        spannableString.setSpan(clickableSpan, 5, textLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Expects the error layout's first child to be a TextView.
        TextView tv = (TextView) mNetworkErrorHintLayout.getChildAt(0);
        tv.setText(spannableString);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Takes effect only when called before onViewCreated, where the enter-page event is sent.
     */
    void unnecessaryLog() {
        mUnnecessaryLog = true;
    }
}
