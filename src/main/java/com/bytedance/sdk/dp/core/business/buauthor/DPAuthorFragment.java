/*
 * Shows an author's profile page: a header with avatar, cover, description, counts and a follow
 * button, a horizontal strip of the author's collections, and a grid of the author's videos. When
 * the loaded feeds mark the author as blocked, the grid is swapped for a blocked-author layout.
 * The host must call setAuthorFeed and setData before the presenter is bound and the view is
 * built, because the header, the presenter and the enter log all read those values. The presenter
 * loads user info, collections and videos and reports back through onLoadRefresh, onLoadMix and
 * setLoadMoreEnable. Follow clicks update the UI at once and are reconciled by follow events from
 * the shared bus, while block and unblock go through a confirmation dialog and a relation request
 * whose callback re-lays out the list.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPReportActivity;
import com.bytedance.sdk.dp.core.api.ApiManager;
import com.bytedance.sdk.dp.core.api.rsp.AuthorRelationRsp;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.follow.FollowManager;
import com.bytedance.sdk.dp.core.business.follow.RequestCallback;
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.business.report.DPReportParams;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.reporter.RVExposeReporter;
import com.bytedance.sdk.dp.core.business.share.DPAuthorMoreDialog;
import com.bytedance.sdk.dp.core.business.share.DPDrawShareDialog;
import com.bytedance.sdk.dp.core.business.view.DPAuthorErrorView;
import com.bytedance.sdk.dp.core.business.view.DPAuthorHoverView;
import com.bytedance.sdk.dp.core.business.view.DPAuthorTipView;
import com.bytedance.sdk.dp.core.business.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.core.business.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.core.business.view.rv.DPRVScrollListener;
import com.bytedance.sdk.dp.core.business.view.rv.decoration.GridItemDecoration;
import com.bytedance.sdk.dp.core.business.view.rv2.adapter.BaseAdapter;
import com.bytedance.sdk.dp.core.business.view.rv2.base.CommonViewHolder;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemViewFactory;
import com.bytedance.sdk.dp.core.business.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.log.BLogAgent;
import com.bytedance.sdk.dp.core.util.DPToolUtil;
import com.bytedance.sdk.dp.core.util.FollowCache;
import com.bytedance.sdk.dp.core.util.StringUtils;
import com.bytedance.sdk.dp.core.util.ToastUtil;
import com.bytedance.sdk.dp.model.AuthorMixInfo;
import com.bytedance.sdk.dp.model.Feed;
import com.bytedance.sdk.dp.model.UserInfo;
import com.bytedance.sdk.dp.model.ev.BEAuthorRelationEvent;
import com.bytedance.sdk.dp.model.ev.BEFollow;
import com.bytedance.sdk.dp.net.api.IApiCallback;
import com.bytedance.sdk.dp.net.img.Picasso;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.ToolUtils;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the author view contract: the presenter pushes load results into the overrides below,
 * and user actions go back to it through mPresenter.
 */
public class DPAuthorFragment extends FragMvpProxy<AuthorContract.Presenter> implements AuthorContract.View {

    private static final String TAG = "DPAuthorFragment";

    /**
     * Entry-source codes. mFrom takes one of them from AuthorParams in setData and passes it to
     * the enter log in processLogic.
     */
    public static final int FROM_DRAW = 1;
    public static final int FROM_GRID = 2;
    public static final int FROM_HOMEPAGE = 3;
    // 拉黑状态
    private boolean mAuthorBlocked = false;
    /**
     * Main list; switchView decides whether it shows mAdapter's video grid or mBlockAuthorAdapter.
     */
    private RecyclerView mRecyclerView;
    private DPOverScrollLayout mMixLayout;
    private RecyclerView mMixRecyclerView;
    private DPDmtLoadingLayout mLoadingLayout;
    private DPAuthorErrorView mErrorView;
    /**
     * True until the first onLoadRefresh. Only that first response can show the error view.
     */
    private boolean mFirstLoad = true;
    /**
     * Mirrors the last value given to setLoadMoreEnable.
     */
    private boolean mHasMore = true;

    private RelativeLayout mTitleLayout;
    private ImageView mIvBack, mIvMenu;
    private DPAuthorHoverView mHoverView;
    private ImageView mIvCover;

    private LinearLayout mLlHeaderLayout;
    private ImageView mIvHeaderAvatar;
    private TextView mTvHeaderName, mTvHeaderDesc, mTvHeaderDescMore;
    private TextView mTvHeaderFollow;
    private DPAuthorTipView mHeaderTipLike, mHeaderTipFans, mHeaderTipFollow;
    private TextView mTvHeaderWorks;

    private DPScrollerLayout mScrollerLayout;
    private TextView mTvLoadStatus;
    private View mDivider;
    private TextView mTvLocation;

    /**
     * May be null; the follow code falls back to a group id of 0 when it is.
     */
    private Feed mAuthorFeed;
    /**
     * Assumed non-null by initView, which reads it without a check.
     */
    private UserInfo mUserInfo;
    private Map<String, Object> mCommonParams;
    private AuthorParams mAuthorParams;

    private String mAuthorId;
    private String mCategory;
    private String mThirdScene;
    private int mFrom = FROM_DRAW;
    /**
     * Elapsed-realtime stamp of the last show, or -1 when no stay time is pending. onFragmentHide
     * reports the interval and resets it.
     */
    private long mStartTime = -1;

    private final RVExposeReporter mExposeReporter = new RVExposeReporter();
    private AuthorAdapter mAdapter;
    private BlockAuthorAdapter mBlockAuthorAdapter;
    private BaseAdapter mMixAdapter;
    /**
     * Cover Y position recorded after the first layout; the parallax offset is measured from it.
     */
    private float mCoverY;

    // 拉黑的上报事件
    private Runnable mPendingEvent = null;

    /**
     * userInfo must be non-null, because the author id is read from it here.
     */
    public void setAuthorFeed(Feed authorFeed, UserInfo userInfo) {
        mAuthorFeed = authorFeed;
        mUserInfo = userInfo;
        mAuthorId = userInfo.getUserId();
    }

    /**
     * params must be non-null. hideFollow, processLogic and the report callback all read
     * mAuthorParams without a null check.
     */
    public void setData(AuthorParams params, String category, String thirdScene, Map<String, Object> commParams) {
        mAuthorParams = params;
        mCategory = category;
        mThirdScene = thirdScene;
        mCommonParams = commParams;
        mFrom = params.mFrom;
    }

    @Override
    protected AuthorContract.Presenter bindPresenter() {
        // The presenter receives the fields as they are at bind time, so setAuthorFeed and setData
        // must run before this.
        AuthorPresenter presenter = new AuthorPresenter();
        presenter.setCommonParams(mCommonParams);
        presenter.setCategory(mCategory);
        presenter.setAuthorId(mAuthorId);
        presenter.setThirdScene(mThirdScene);
        presenter.setAuthorFeed(mAuthorFeed);
        presenter.setAuthorInfo(mUserInfo);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_author2;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Registered here and removed in onDetach, so follow events reach this fragment for as
        // long as it stays attached.
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    protected void initView(View root) {
        mTitleLayout = findById(R.id.ttdp_author2_title_layout);
        mIvBack = findById(R.id.ttdp_author2_title_close);
        mIvMenu = findById(R.id.ttdp_author2_title_menu);
        mHoverView = findById(R.id.ttdp_author2_title_hover);

        mIvCover = findById(R.id.ttdp_author2_title_cover);
        mRecyclerView = findById(R.id.ttdp_author2_recycler);
        mMixLayout = findById(R.id.ttpd_author2_draw_mix_layout);
        mMixRecyclerView = findById(R.id.ttdp_author2_recycler_mix);

        mLoadingLayout = findById(R.id.ttdp_author2_loading);
        mErrorView = findById(R.id.ttdp_author2_error);

        mLlHeaderLayout = findById(R.id.ttdp_author2_header_layout);
        mIvHeaderAvatar = findById(R.id.ttdp_author2_header_avatar);
        mTvHeaderName = findById(R.id.ttdp_author2_header_name);
        mTvHeaderDesc = findById(R.id.ttdp_author2_header_desc);
        mTvHeaderDescMore = findById(R.id.ttdp_author2_header_desc_more);
        mTvHeaderFollow = findById(R.id.ttdp_author2_header_btn_follow);
        mTvHeaderWorks = findById(R.id.ttdp_author2_header_works);
        mHeaderTipLike = findById(R.id.ttdp_author2_header_tip_like);
        mHeaderTipFans = findById(R.id.ttdp_author2_header_tip_fans);
        mHeaderTipFollow = findById(R.id.ttdp_author2_header_tip_follow);

        mScrollerLayout = findById(R.id.ttdp_author2_scroller_layout);
        mTvLoadStatus = findById(R.id.ttdp_author2_footer_status);
        mDivider = findById(R.id.ttdp_divider);
        mTvLocation = findById(R.id.ttdp_draw_item_publish_location);

        // Expanding the description hides the "more" link and lifts the line limit to 100. The
        // scroller is asked to re-measure because the header height changed.
        mTvHeaderDescMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvHeaderDescMore.setVisibility(View.GONE);
                mTvHeaderDesc.setMaxLines(100);
                mScrollerLayout.checkLayoutChange();
            }
        });
        mTvHeaderFollow.setOnClickListener(mClickFollow);

        // The footer and the hover bar's title and works label start hidden; load results and
        // scrolling reveal them later.
        mTvLoadStatus.setVisibility(View.GONE);
        mHoverView.showTitle(false);
        mHoverView.showWorks(false);
        mHoverView.setListener(new DPAuthorHoverView.ClickHoverListener() {
            @Override
            public void onClickBack(View v) {
                if (getMyActivity() != null) {
                    getMyActivity().finish();
                }
            }

            @Override
            public void onClickFollow(View v) {
                mClickFollow.onClick(v);
            }

            @Override
            public void onClickMenu(View v) {
                mClickMenu.onClick(v);
            }
        });

        // Retry: hide both lists, show the spinner and request videos again. The result arrives in
        // onLoadRefresh.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mMixRecyclerView.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.VISIBLE);
                mPresenter.loadVideo();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMyActivity() != null) {
                    getMyActivity().finish();
                }
            }
        });

        mIvMenu.setOnClickListener(mClickMenu);

        // The avatar is decoded as a 45dp square in RGB_565, with a placeholder shown while it
        // loads.
        Picasso.with(getMyActivity())
                .load(mUserInfo.getAvatarUrl()).config(Bitmap.Config.RGB_565)
                .resize(UIUtil.dp2px(45), UIUtil.dp2px(45))
                .placeholder(R.drawable.ttdp_head).noFade().into(mIvHeaderAvatar);

        // The spinner stays visible until switchView or the error path in onLoadRefresh hides it.
        mLoadingLayout.setVisibility(View.VISIBLE);
        initScroller();
        initRecycler();
        initMixRecycler();

        // The cover is decoded at half the screen width and half the cover height, then
        // center-cropped, which keeps the bitmap small.
        Picasso.with(getMyActivity()).load(mUserInfo.getBgPic()).config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_author_header_bg)
                .resize(UIUtil.getScreenWidth(getContext()) / 2, getResources().getDimensionPixelSize(R.dimen.ttdp_author2_cover_height) / 2)
                .centerCrop().into(mIvCover);

        // Posted so it runs after layout, once getY returns the placed position; the parallax in
        // initScroller offsets from this value.
        mIvCover.post(new Runnable() {
            @Override
            public void run() {
                // 记录头像背景初始Y坐标
                mCoverY = mIvCover.getY();
            }
        });

        mTvHeaderName.setText(mUserInfo.getName());
        mTvHeaderDesc.setText(mUserInfo.getDescription());
        // Runs after layout and shows the "more" link when the text needs more than four lines.
        // For example, 5 lines shows it, 4 lines with ellipsized characters on the last line shows
        // it, and 3 lines hides it. A null layout also hides it.
        mTvHeaderDesc.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = mTvHeaderDesc.getLayout();
                boolean more = false;
                if (layout != null) {
                    int lines = layout.getLineCount();
                    more = lines > 4 || (lines == 4 && layout.getEllipsisCount(lines - 1) > 0);
                }
                mTvHeaderDescMore.setVisibility(more ? View.VISIBLE : View.GONE);
            }
        });
        if (TextUtils.isEmpty(mUserInfo.getDescription())) {
            mTvHeaderDesc.setVisibility(View.GONE);
        }

        // With no location the line is hidden; otherwise the formatted location fills the prefix
        // string.
        if (mUserInfo.getLocation() == null) {
            mTvLocation.setVisibility(View.GONE);
        } else {
            mTvLocation.setText(String.format(getResources().getString(R.string.ttdp_ip_location_prefix),
                    StringUtils.formatLocation(mUserInfo.getLocation())));
        }
        // Both are filled from mUserInfo here. Later changes come from follow clicks and bus
        // events.
        updateFollowUI();
        updateTipUI();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();

        // Each show restarts exposure tracking and the stay timer.
        mExposeReporter.reset();
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Flushes exposure durations, then reports the stay under "profile" as a difference of
        // elapsed-realtime readings in milliseconds. Resetting to -1 keeps the same interval from
        // being reported twice.
        mExposeReporter.flushItemDuration();
        if (mCategory != null && mStartTime > 0) {
            long staySecond = SystemClock.elapsedRealtime() - mStartTime;
            DrawReporter.reportStayOtherPage(mCategory, "profile", mThirdScene, staySecond, mCommonParams);
            mStartTime = -1;
        }
        // The block event is deferred until the page hides. It runs on every hide while set and is
        // cleared only by a successful unblock.
        if (mPendingEvent != null) {
            mPendingEvent.run();
        }
    }

    private void initScroller() {
        // Ignored while blocked: no exposure tracking, paging or hover changes. Reaching the
        // bottom asks the presenter for the next video page.
        mScrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int preScrollY, int scrollY) {
                if (mAuthorBlocked) {
                    return;
                }
                mExposeReporter.onScrolled(mRecyclerView, 0, scrollX - preScrollY);
                if (mScrollerLayout.isScrollBottom()) {
                    mPresenter.loadVideo();
                }
                // The first offset argument drives the hover bar. The title appears after 100dp of
                // scroll, and the works label appears once the scroll passes header bottom minus
                // title height minus works height. The cover moves at half speed, so a 200px
                // offset places it at mCoverY - 100.
                mHoverView.showTitle(scrollX > UIUtil.dp2px(100));
                int bound = mLlHeaderLayout.getBottom() - mHoverView.getTitleHeight() - mTvHeaderWorks.getHeight();
                mHoverView.showWorks(scrollX > bound);

                // 背景图随滚动以一半速度上移
                mIvCover.setY(mCoverY - scrollX / 2f);
            }
        });
    }

    /**
     * Counts are formatted by likeCountConvert with argument 2. The labels read likes received,
     * fans and following.
     */
    private void updateTipUI() {
        mHeaderTipLike.setTip("获赞", ToolUtils.likeCountConvert(mUserInfo.getLikeCount(), 2));
        mHeaderTipFans.setTip("粉丝", ToolUtils.likeCountConvert(mUserInfo.getFansCount(), 2));
        mHeaderTipFollow.setTip("关注", ToolUtils.likeCountConvert(mUserInfo.getFollowCount(), 2));
    }

    /**
     * The header button and the hover bar both follow isFollow(mUserInfo). The header button is
     * hidden entirely when hideFollow is true.
     */
    private void updateFollowUI() {
        boolean follow = DPToolUtil.isFollow(mUserInfo);
        mTvHeaderFollow.setBackgroundResource(
                follow ? R.drawable.ttdp_shape_author2_follow_yes : R.drawable.ttdp_shape_author2_follow);
        mTvHeaderFollow.setText(follow ? "已关注" : "+关注");
        mTvHeaderFollow.setTextColor(follow ? getResources().getColor(R.color.ttdp_white_e6) : 0xffffffff);
        mTvHeaderFollow.setVisibility(hideFollow() ? View.GONE : View.VISIBLE);
        mHoverView.updateUI(mUserInfo, hideFollow());
    }

    private void initRecycler() {
        // Only Feed items get a video cell; the factory returns null for any other type.
        mAdapter = new AuthorAdapter(new ItemViewFactory() {
            @Override
            public ItemView<?> create(Object item) {
                if (item instanceof Feed) {
                    Feed feed = (Feed) item;
                    return new ItemAuthorVideo(feed, mRecyclerView);
                }
                return null;
            }
        });
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object object, CommonViewHolder holder, int position) {
                // Opens the player with every Feed item in adapter order, starting at the clicked
                // object's index in the adapter data.
                int index = mAdapter.indexOf(object);
                List<Feed> comments = new ArrayList<>();
                for (Object item : mAdapter.getDatas()) {
                    if (item instanceof Feed) {
                        comments.add((Feed) item);
                    }
                }
                DPDrawPlayActivity.go4Author2(comments, mAuthorId, mAuthorParams, index, mAuthorFeed, mCommonParams);
            }

            @Override
            public boolean onItemLongClick(View itemView, Object object, CommonViewHolder holder, int position) {
                return false;
            }
        });
        // Shown in place of the video grid while the author is blocked; it is given no items here.
        mBlockAuthorAdapter = new BlockAuthorAdapter();

        mRecyclerView.addItemDecoration(new GridItemDecoration(getContext(), 0, 1));

        // Each feed's client-show log carries the visible and played durations the reporter
        // measures.
        mExposeReporter.init(mRecyclerView, new RVExposeReporter.IClientShowListener() {
            @Override
            public void onSendClientShow(Feed feed, long during, long duringPlay) {
                AuthorLog.clientShow(mCategory, feed, during, duringPlay, mThirdScene, mCommonParams);
            }

            @Override
            public void onItemVisible(Object object, int position) {
            }

            @Override
            public void onItemInVisible(Object object, int position) {
            }
        });
    }

    private void initMixRecycler() {
        // Collection cells are built only for AuthorMixInfo items.
        mMixAdapter = new BaseAdapter(new ItemViewFactory() {
            @Override
            public ItemView<?> create(Object o) {
                if (o instanceof AuthorMixInfo) {
                    return new AuthorMixItemView((AuthorMixInfo) o);
                }
                return null;
            }
        });
        mMixAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object object, CommonViewHolder holder, int position) {
                if (object instanceof AuthorMixInfo) {
                    // mix item点击
                    AuthorMixInfo mixInfo = (AuthorMixInfo) object;
                    // Opens the collection player with the collection's id, total and name.
                    DPDrawPlayActivity.go4AuthorDrawMix(mixInfo.getMixId(), mixInfo.getMixTotal(), mixInfo.getMixName(), mAuthorParams);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, Object object, CommonViewHolder holder, int position) {
                return false;
            }
        });

        mMixRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mMixRecyclerView.setAdapter(mMixAdapter);
        // The next collection page is requested in two cases: when the list scrolls to its end, or
        // when the over-scroll layout reports a leftward pull of at least 20dp with moreLoaded
        // set. For example, an offset of -25dp loads, while -10dp or any positive offset does
        // nothing.
        mMixRecyclerView.addOnScrollListener(new DPRVScrollListener() {
            @Override
            protected void onBottomScrolled() {
                super.onBottomScrolled();
                // 加载下一页
                mPresenter.loadAuthorMix();
            }
        });

        mMixLayout.setScrollListener(new DPOverScrollLayout.ScrollListener() {
            @Override
            public void onScroll(int offset, boolean moreLoaded) {
                if (offset < 0 && Math.abs(offset) >= UIUtil.dp2px(20) && moreLoaded) {
                    // 加载下一页
                    mPresenter.loadAuthorMix();
                }
            }
        });
    }

    /**
     * The grid always has three columns and spanSize sets each item's width. With 1 there are
     * three items per row; with 3 each item fills a whole row.
     */
    private GridLayoutManager buildGridLayoutManager(final int spanSize) {
        GridLayoutManager manager = new GridLayoutManager(getMyActivity(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSize;
            }
        });
        return manager;
    }

    /**
     * Requests run in this order: user info, collections, videos, then the enter log.
     * mAuthorParams must already be set.
     */
    @Override
    protected void processLogic() {
        super.processLogic();
        // 加载用户信息
        mPresenter.loadUserInfo();
        // 加载合集
        mPresenter.loadAuthorMix();
        // 加载视频
        mPresenter.loadVideo();
        AuthorLog.sendEnter(mAuthorFeed, mFrom, mAuthorParams.mClickType, mThirdScene, mCategory, mCommonParams);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in initData.
        DPBus.getInstance().removeListener(mBusListener);
    }

    @Override
    public void showError() {
    }

    @Override
    public void onLoadRefresh(int code, List<?> feeds) {
        // 首次加载
        if (mFirstLoad) {
            // 加载失败
            if (feeds == null || feeds.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mLoadingLayout.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            } else {
                // 加载成功
                checkAuthorBlocked(feeds);
                // The list is copied because switchView takes a List of Object.
                switchView(new ArrayList<>(feeds));
            }
        } else if (feeds != null && !feeds.isEmpty()) {
            // 非首次加载且有数据
            checkAuthorBlocked(feeds);
            switchView(new ArrayList<>(feeds));
        }
        mScrollerLayout.checkLayoutChange();
        mFirstLoad = false;
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        // The footer shows the "more" or "no more" text. switchView hides the footer, so this text
        // stays visible only if it is set after the latest switchView.
        mHasMore = enable;
        mTvLoadStatus.setText(enable ? getResources().getString(R.string.ttdp_author_loadmore_yes) : getResources().getString(R.string.ttdp_author_loadmore_no));
        mTvLoadStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void setWorksVideoCount(int count) {
        if (mTvHeaderWorks != null) {
            mTvHeaderWorks.setText(getResources().getString(R.string.ttdp_author_works_count, ""));
        }
        if (mHoverView != null) {
            mHoverView.updateVideoCount(count);
        }
    }

    @Override
    public void onLoadMix(int code, List list) {
        // A successful non-empty page is appended and the strip shown. A failure or empty page
        // hides the strip only when nothing was loaded, so a failed later page keeps earlier
        // collections.
        if (code == 0 && list != null && !list.isEmpty()) {
            mMixAdapter.addAll(list);
            mMixRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // 只有合集列表为空时，才隐藏view
            if (mMixAdapter.getItemCount() <= 0) {
                mMixRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden only when draw params exist and set the hide flag; null draw params keep the button
     * visible.
     */
    private boolean hideFollow() {
        return mAuthorParams.mDrawParams != null && mAuthorParams.mDrawParams.mIsHideFollow;
    }

    /**
     * Any Feed whose user is blocked sets the flag; otherwise it is cleared. Each page therefore
     * resets the state from its own items. Non-Feed items and feeds without user info are skipped.
     */
    private void checkAuthorBlocked(List<?> feeds) {
        for (Object item : feeds) {
            if (item instanceof Feed) {
                Feed feed = (Feed) item;
                if (feed.getUserInfo() != null && feed.getUserInfo().getBlock()) {
                    mAuthorBlocked = true;
                    return;
                }
            }
        }
        mAuthorBlocked = false;
    }

    /**
     * Items go into mAdapter even while blocked, so they are present when the grid comes back
     * after an unblock. A null list, passed from the relation callback, only re-lays out the
     * screen. Blocked mode uses the block adapter at full width and hides the footer, divider and
     * collection strip; normal mode uses the video adapter in a three-column grid.
     */
    private void switchView(List<Object> feeds) {
        if (feeds != null) {
            mAdapter.addAll(feeds);
        }
        if (mAuthorBlocked) {
            mLoadingLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvLoadStatus.setVisibility(View.GONE);
            // The adapter is set only when it differs, so it is not reattached on every page.
            if (mRecyclerView.getAdapter() != mBlockAuthorAdapter) {
                mRecyclerView.setAdapter(mBlockAuthorAdapter);
            }
            mRecyclerView.setLayoutManager(buildGridLayoutManager(3));
            mDivider.setVisibility(View.GONE);
            mMixRecyclerView.setVisibility(View.GONE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTvLoadStatus.setVisibility(View.GONE);
            if (mRecyclerView.getAdapter() != mAdapter) {
                mRecyclerView.setAdapter(mAdapter);
            }
            mRecyclerView.setLayoutManager(buildGridLayoutManager(1));
            mDivider.setVisibility(View.VISIBLE);
            mMixRecyclerView.setVisibility(View.VISIBLE);
        }
        preloadCover(feeds);
    }

    private void preloadCover(List<Object> feeds) {
        // Warms the image cache for every cover with a non-empty URL; fetch loads the image
        // without a target view.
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

    /**
     * Builds the more-actions dialog with share, dislike, copy and mine hidden. The chosen action
     * arrives as a string key.
     */
    private final View.OnClickListener mClickMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DPAuthorMoreDialog dialog = DPAuthorMoreDialog.build(getMyActivity());
            dialog.setListener(new DPDrawShareDialog.OnShareDialogListener() {
                @Override
                public void onClick(String position) {
                    switch (position) {
                        // Block and unblock first show a confirmation dialog. Only its confirm
                        // button sends the relation request, whose callback updates the UI.
                        case "block": {
                            if (mUserInfo != null) {
                                DPAuthorBlockHintDialog dialog = DPAuthorBlockHintDialog.build(
                                        v.getContext(), mUserInfo, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ApiManager.setAuthorRelation(mUserInfo.getUserId(), true, new AuthorRelationCallback(true));
                                            }
                                        });
                                dialog.setBlock(true);
                                dialog.show();
                            }
                            return;
                        }
                        case "unblock": {
                            if (mUserInfo != null) {
                                DPAuthorBlockHintDialog dialog = DPAuthorBlockHintDialog.build(
                                        v.getContext(), mUserInfo, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ApiManager.setAuthorRelation(mUserInfo.getUserId(), false, new AuthorRelationCallback(false));
                                            }
                                        });
                                dialog.setBlock(false);
                                dialog.show();
                            }
                            return;
                        }
                        // After a report, a toast shows the result, and when the host gave a draw
                        // listener, both of its result overloads are called.
                        case "report":
                            DPReportActivity.go(DPReportParams.obtain()
                                    .category(mCategory)
                                    .feed(mAuthorFeed)
                                    .source("2201")
                                    .reportListener(new DPReportParams.IDPReportCallback() {
                                        @Override
                                        public void onOpen(FragProxy fragProxy) {

                                        }

                                        @Override
                                        public void onClose(FragProxy fragProxy) {

                                        }

                                        @Override
                                        public void onDPReportResult(boolean isSucc, Map<String, Object> map) {
                                            if (isSucc) {
                                                ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_success_tip));
                                            } else {
                                                ToastUtil.show(InnerManager.getContext(), getResources().getString(R.string.ttdp_report_fail_tip));
                                            }
                                            if (mAuthorParams.mUserProfileParam != null) {
                                                if (mAuthorParams.mUserProfileParam.mIDPDrawListener != null) {
                                                    mAuthorParams.mUserProfileParam.mIDPDrawListener.onDPReportResult(isSucc);
                                                    mAuthorParams.mUserProfileParam.mIDPDrawListener.onDPReportResult(isSucc, map);
                                                }
                                            }
                                        }
                                    }));
                            break;
                        case "privacy_setting":
                            DPPrivacySettingActivity.go(mCategory, mThirdScene);
                            break;
                    }
                }
            });
            dialog.setShowShare(false);
            dialog.setShowDislike(false);
            dialog.setShowCopy(false);
            dialog.setShowMine(false);
            // Exactly one of the block and unblock entries is hidden, matching the current state.
            if (mAuthorBlocked) {
                dialog.setShowBlock(false);
            } else {
                dialog.setShowUnblock(false);
            }
            dialog.show();
        }
    };

    private final View.OnClickListener mClickFollow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = v.getContext();

            final boolean isFollow = DPToolUtil.isFollow(mUserInfo);
            // Following a blocked author is refused with a toast; unfollowing is still allowed.
            if (!isFollow && mAuthorBlocked) {
                ToastUtil.show(context, context.getResources().getString(R.string.ttdp_follow_when_author_blocked));
                return;
            }

            // Stops when FollowManager handles the click by showing a toast, or when a request for
            // this user is already pending.
            if (FollowManager.getInstance().showToast(getMyActivity(), !isFollow)) {
                return;
            }

            if (FollowManager.getInstance().isHasReq(mUserInfo.getUserId())) {
                return;
            }

            // Unfollowing needs confirmation. On confirm, the local state flips, is saved, and a
            // remove request goes out under the profile source.
            if (isFollow) {
                //已关注弹框
                DPAuthorFollowDialog dialog = DPAuthorFollowDialog.build(getMyActivity(), mUserInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUserInfo.setFollow(false);
                        updateFollowUI();
                        FollowManager.getInstance().saveUserInfo(mUserInfo);
                        FollowManager.getInstance().remove(mAuthorFeed == null ? 0 : mAuthorFeed.getGroupId(),
                                mUserInfo.getUserId(), FollowManager.SOURCE_PROFILE, mCategory);
                    }
                });
                dialog.show();
            } else {
                // Follow is applied optimistically: the state is set, the UI refreshed and saved,
                // then the add request is sent. A non-zero status only shows a toast; the state is
                // restored by the bus listener.
                mUserInfo.setFollow(true);
                updateFollowUI();

                FollowManager.getInstance().saveUserInfo(mUserInfo);
                FollowManager.getInstance().add(mAuthorFeed == null ? 0 : mAuthorFeed.getGroupId(),
                        mUserInfo.getUserId(), FollowManager.SOURCE_PROFILE, mCategory, new RequestCallback() {
                            @Override
                            public void callback(int status) {
                                if (status != 0) {
                                    Context context = getMyActivity();
                                    if (context != null) {
                                        ToastUtil.show(context, context.getResources().getString(R.string.ttdp_follow_failed_tips));
                                    }
                                }
                            }
                        });
            }
        }
    };

    /**
     * Reconciles follow results published on the bus.
     */
    private final IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent be) {
            if (be instanceof BEFollow) {
                BEFollow ev = (BEFollow) be;

                // An event for the feed author updates mAuthorFeed. An event for mUserInfo
                // replaces it with the event's user info when present. Otherwise a failed request
                // restores the earlier state: a failed follow sets false and a failed unfollow
                // sets true. The UI is refreshed for every follow event, even those for other
                // users.
                if (mAuthorFeed != null && mAuthorFeed.getUserInfo() != null &&
                        ev.getUserId().equals(mAuthorFeed.getUserInfo().getUserId())) {
                    DPToolUtil.updateFeedByFollow(mAuthorFeed, ev);
                } else {
                    if (mUserInfo != null && ev.getUserId().equals(mUserInfo.getUserId())) {
                        if (ev.getUserInfo() != null) {
                            mUserInfo = ev.getUserInfo();
                        } else {
                            if (!ev.isSuccess()) {
                                mUserInfo.setFollow(!ev.isCreate());
                            }
                        }
                    }
                }
                updateFollowUI();
            }
        }
    };

    /**
     * Clears the follow locally, in the saved user info and the FollowCache entry, then refreshes
     * the button. No unfollow request is sent here.
     */
    private void removeUserFollowState() {
        if (mUserInfo == null) return;

        mUserInfo.setFollow(false);
        FollowManager.getInstance().saveUserInfo(mUserInfo);
        FollowCache.inst().remove(mUserInfo.getUserId());

        updateFollowUI();
    }

    /**
     * mBlock holds the requested state: true for block, false for unblock.
     */
    private final class AuthorRelationCallback implements IApiCallback<AuthorRelationRsp> {
        private final boolean mBlock;

        private AuthorRelationCallback(boolean block) {
            mBlock = block;
        }

        @Override
        public void onApiSuccess(AuthorRelationRsp data) {
            // On success the requested state is applied and the screen re-laid out without adding
            // items, then a toast confirms it.
            mAuthorBlocked = mBlock;
            switchView(null);

            Context context = getMyActivity();
            if (context != null) {
                ToastUtil.show(context, mBlock ? context.getResources().getString(R.string.ttdp_block_author_success) : context.getResources().getString(R.string.ttdp_unblock_author_success));
            }

            // 上报拉黑事件
            if (mAuthorBlocked) {
                // Blocking defers the relation event until the page hides and drops any follow
                // state. Unblocking cancels a pending event.
                mPendingEvent = new Runnable() {
                    @Override
                    public void run() {
                        BEAuthorRelationEvent event = new BEAuthorRelationEvent();
                        event.mIsBlocked = mBlock;
                        event.mAuthorId = mAuthorId;
                        event.send();
                    }
                };
                // 拉黑时，移除关注态
                if (mAuthorBlocked && DPToolUtil.isFollow(mUserInfo)) {
                    removeUserFollowState();
                }
            } else {
                mPendingEvent = null;
            }

            // 上报日志
            BLogAgent blogAgent = BLogAgent.build(mCategory, mBlock ? "rt_blacklist" : "rt_cancel_blacklist", mThirdScene, null);
            blogAgent.putString("author_id", mAuthorId);
            blogAgent.send();
        }

        @Override
        public void onApiFailure(int code, String message, AuthorRelationRsp data) {
            Context context = getMyActivity();
            if (context != null) {
                ToastUtil.show(context, mBlock ? context.getResources().getString(R.string.ttdp_block_author_failed) : context.getResources().getString(R.string.ttdp_unblock_author_failed));
            }
        }
    }
}
