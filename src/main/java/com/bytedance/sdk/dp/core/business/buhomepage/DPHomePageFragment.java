/*
 * Shows the user's home page as a pinned header above a tabbed pager with favourite videos,
 * followed accounts and, when mParam.mShowDramaHistory is set, drama history. initView builds the
 * child fragments and their tab delegates in matching order, then wires the tab strip to the
 * pager. processLogic asks the view model for the profile, and the observer copies its counts into
 * the tab titles. Bus events registered between onViewCreated and onDestroyView adjust those
 * counts locally or trigger a refetch. Entry is logged when the view is created, and stay time is
 * reported between onFragmentShow and onFragmentHide.
 */
package com.bytedance.sdk.dp.core.business.buhomepage;

import android.app.Activity;
import android.app.FragmentManager;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.api.rsp.UserProfileRsp;
import com.bytedance.sdk.dp.core.business.base.FragMVVMProxy;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;
import com.bytedance.sdk.dp.core.business.reporter.DrawReporter;
import com.bytedance.sdk.dp.core.business.view.scroll.DPTabPinnedLayout;
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragDelegate;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter;
import com.bytedance.sdk.dp.core.business.view.tab.NewsViewPager;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.model.ev.BEHomePageUserUpdate;
import com.bytedance.sdk.dp.model.ev.BEUpdateCountEvent;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;

/**
 * 用户主页
 */
public class DPHomePageFragment extends FragMVVMProxy<DPHomePageViewModel, DPWidgetUserProfileParam> {

    private static final String FOLLOW_LIST = "followList";
    private static final String FAVOURITE_VIDEO = "favouriteVideo";
    private static final String DRAMA_LIST = "dramaList";

    /**
     * Compared against mFrom in onViewCreated; when they match, the enter_page event is sent with
     * enter_type "click_more_mine" instead of "click_others".
     */
    public static final String FROM_DRAW_FRAGMENT = "fromDrawFragment";

    /**
     * Child pages in tab order; mFactory returns them by pager position, so the index in this list
     * must match the index in mTabDelegateList.
     */
    private final ArrayList<FragProxy> mFragmentList = new ArrayList<>();
    /**
     * One delegate per tab, in the same order as mFragmentList; updateViewPagerTitle relies on
     * indexes 0, 1 and 2 being favourites, follows and drama history.
     */
    private final ArrayList<NewsTabFragDelegate> mTabDelegateList = new ArrayList<>();

    private FrameLayout mTitleBarLayout;
    private View mHeaderLayout;
    private NewsPagerSlidingTab mPagerSlidingTabStrip;
    private NewsViewPager mViewPager;

    private Context context;
    /**
     * Counts start at 0 and can go below 0 through UN_LIKE or UN_FOLLOW bus events;
     * updateViewPagerTitle leaves a tab's title unchanged while its count is negative.
     */
    private int mDiggCount = 0;
    private int mFollowingCount = 0;
    private int mDramaCount = 0;
    private String mCategory;
    /**
     * Holds -1 whenever no visible period is being timed; onFragmentHide reports only when this is
     * above 0.
     */
    private long mStartTime = -1;

    /**
     * Read by addFragment during initView, so setFrom has to be called before the view is built to
     * reach the child fragments.
     */
    private String mFrom = null;

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_home_page;
    }

    @Override
    protected void initView(View root) {
        // Captured first because initTabDelegates and updateViewPagerTitle read strings through
        // it.
        context = root.getContext();
        // Fragments are created before delegates, and both before setupViewPager, which copies
        // mTabDelegateList into the adapter and sizes the offscreen limit from it.
        addFragment();
        initTabDelegates();
        mTitleBarLayout = (FrameLayout) findById(R.id.ttdp_user_home_page_title_bar);
        FrameLayout backInImageLayout = (FrameLayout) findById(R.id.ttdp_back_image_layout);
        mHeaderLayout = findById(R.id.ttdp_header_layout);
        DPTabPinnedLayout tabPinnedLayout = (DPTabPinnedLayout) findById(R.id.ttdp_scroller_layout);
        tabPinnedLayout.setScrollListener(new DPTabPinnedLayout.ScrollListener() {
            @Override
            public void onScroll(int currentY) {
                // The title bar appears once the scroll offset reaches the header's measured
                // height; with a 600 px header, currentY 599 keeps it gone and 600 shows it.
                int headerHeight = mHeaderLayout.getMeasuredHeight();
                // 滑动到item展示在头部时 显示标题栏
                mTitleBarLayout.setVisibility(currentY >= headerHeight ? View.VISIBLE : View.GONE);
            }
        });

        ImageView backIv = (ImageView) findById(R.id.ttdp_back);
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both back icons close the hosting activity rather than popping this fragment.
                finishActivity();
            }
        });
        ImageView backInTitleBar = (ImageView) findById(R.id.ttdp_back_in_title_bar);
        backInTitleBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mPagerSlidingTabStrip = (NewsPagerSlidingTab) findById(R.id.ttdp_pager_sliding_tab);
        setupPagerSlidingTabStrip();
        mViewPager = (NewsViewPager) findById(R.id.ttdp_user_home_page_view_pager);
        setupViewPager();
        // Binding happens after the adapter is set in setupViewPager, so the strip can read the
        // final page list.
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        // INVISIBLE rather than GONE keeps the space the icons occupy, so the surrounding layout
        // does not shift when they are hidden.
        backInImageLayout.setVisibility(mParam.mHideCloseIcon ? View.INVISIBLE : View.VISIBLE);
        backInTitleBar.setVisibility(mParam.mHideCloseIcon ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with removeListener in onDestroyView, so bus events arrive only while the view
        // exists.
        DPBus.getInstance().addListener(mListener);
        super.onViewCreated(view, savedInstanceState);
        EventLog.enterPage(mParam, TextUtils.equals(mFrom, FROM_DRAW_FRAGMENT), EventLog.ME_TAB, mCommonParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Activity activity = getMyActivity();
        if (activity != null) {
            // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices rely on
            // the isFinishing check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    activity.finish();
                    // Returning early skips super.onActivityCreated, so nothing further is set up
                    // for an activity that is already going away.
                    return;
                }
            }
            if (activity.isFinishing()) {
                activity.finish();
                return;
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void processLogic() {
        // Bound to the view lifecycle, so updates stop after the view is destroyed; a null
        // response still refreshes the titles using the counts already held.
        mViewModel.mUserProfileData.observe(getViewLifecycleOwner(), new Observer<UserProfileRsp>() {
            @Override
            public void onChanged(UserProfileRsp userProfileRsp) {
                if (userProfileRsp != null) {
                    mDiggCount = userProfileRsp.getTotal_digg_count();
                    mFollowingCount = userProfileRsp.getTotal_following_count();
                    mDramaCount = userProfileRsp.getTotal_drama_count();
                }
                updateViewPagerTitle();
            }
        });
        // Requested after the observer is attached, so the result is not missed.
        mViewModel.getUserProfile();
        // Same scene-to-channel lookup with the same fallback as EventLog.getCategory, so
        // stay-time reports use the same category as the page events.
        mCategory = CateHelper.drawChannel(mParam.mScene);
        if (TextUtils.isEmpty(mCategory)) {
            mCategory = "hotsoon_video_detail_draw";
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        mStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Resetting mStartTime to -1 afterwards means a second hide without a new show reports
        // nothing; for example, shown at 10,000 ms and hidden at 13,500 ms gives a stayTime of
        // 3,500 ms.
        if (mCategory != null && mStartTime > 0) {
            long stayTime = SystemClock.elapsedRealtime() - mStartTime;
            DrawReporter.reportStayOtherPage(mCategory, EventLog.ME_TAB, mParam.mScene, stayTime, mCommonParams);
            mStartTime = -1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DPBus.getInstance().removeListener(mListener);
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    private void setupPagerSlidingTabStrip() {
        mPagerSlidingTabStrip.setTextSize(UIUtil.sp2px(14));
        mPagerSlidingTabStrip.setTabTextColorNormal(getResources().getColor(R.color.ttdp_white_80));
        mPagerSlidingTabStrip.setTabTextColorSelected(getResources().getColor(R.color.ttdp_white_e6));
        mPagerSlidingTabStrip.setRoundCornor(true);
        mPagerSlidingTabStrip.setEnableIndicatorAnim(false);
        mPagerSlidingTabStrip.setEnableScroll(false);
        mPagerSlidingTabStrip.setThreShold(2);
        mPagerSlidingTabStrip.setBottomDividerColor(getResources().getColor(R.color.ttdp_transparent_color));
        mPagerSlidingTabStrip.setTabContainerGravity(Gravity.CENTER);
        mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#FACE15"));
        mPagerSlidingTabStrip.setIndicatorHeight(UIUtil.dp2px(2f));
        // 指示器改成横线
        mPagerSlidingTabStrip.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mPagerSlidingTabStrip.setIndicatorWidth(mPagerSlidingTabStrip.getMeasuredWidth() / 2f);
                mPagerSlidingTabStrip.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    private void setupViewPager() {
        NewsTabFragPagerAdapter adapter = null;
        // The adapter needs the child fragment manager that matches the fragment type in use. For
        // framework fragments, getChildFragmentManager exists only from API 17, so older devices
        // fall back to the parent fragment manager.
        if (isV4Support()) {
            adapter = new NewsTabFragPagerAdapter(getMyActivity(), mFragment.getChildFragmentManager(), mFactory);
        } else {
            FragmentManager manager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                manager = mFragmentApp.getChildFragmentManager();
            } else {
                manager = mFragmentApp.getFragmentManager();
            }
            adapter = new NewsTabFragPagerAdapter(getMyActivity(), manager, mFactory);
        }
        mViewPager.setAdapter(adapter);
        if (!mTabDelegateList.isEmpty()) {
            // An offscreen limit equal to the tab count (2, or 3 with drama history) keeps every
            // page alive while the user switches tabs.
            mViewPager.setOffscreenPageLimit(mTabDelegateList.size());
            adapter.setFragments(mTabDelegateList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands out the fragments prebuilt in addFragment instead of creating new ones; isV4Support is
     * ignored, and pos must be below mFragmentList's size.
     */
    private final NewsTabFragPagerAdapter.FragFactory mFactory =
            new NewsTabFragPagerAdapter.FragFactory() {

                @Override
                public FragProxy newItemFragment(boolean isV4Support, int pos) {
                    return mFragmentList.get(pos);
                }
            };

    private void initTabDelegates() {
        // Titles start with an empty string in place of the count, and updateViewPagerTitle
        // replaces them once counts arrive; the drama tab is added under the same flag as its
        // fragment in addFragment, keeping both lists aligned.
        mTabDelegateList.add(new NewsTabFragDelegate(
                new NewsPagerSlidingTab.Tab(FAVOURITE_VIDEO, context.getResources().
                        getString(R.string.ttdp_home_page_my_favorite_video_count, ""))));
        mTabDelegateList.add(new NewsTabFragDelegate(
                new NewsPagerSlidingTab.Tab(FOLLOW_LIST, context.getResources().
                        getString(R.string.ttdp_home_page_my_focus_count, ""))));
        if (mParam.mShowDramaHistory) {
            mTabDelegateList.add(new NewsTabFragDelegate(
                    new NewsPagerSlidingTab.Tab(DRAMA_LIST, context.getResources().
                            getString(R.string.ttdp_home_page_my_drama_count, ""))));
        }
    }

    private void addFragment() {
        // Each child gets its own param built from this page's scene, size, listener and luck-view
        // setting, differing only in page type; the drama page also receives the drama detail
        // config.
        DPFavoriteVideoFragment favoriteVideoFragment = new DPFavoriteVideoFragment(true, mFrom);
        favoriteVideoFragment.unnecessaryLog();
        favoriteVideoFragment.setParam(DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_FAVORITE_VIDEO_PAGE)
                .scene(mParam.mScene).width(mParam.mWidth).height(mParam.mHeight)
                .listener(mParam.mIDPDrawListener).setDisableLuckView(mParam.mDisableLuckView), mCommonParams);
        mFragmentList.add(favoriteVideoFragment);
        DPFollowListFragment followListFragment = new DPFollowListFragment(true, mFrom);
        followListFragment.unnecessaryLog();
        followListFragment.setParam(DPWidgetUserProfileParam.get()
                .pageType(DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE)
                .scene(mParam.mScene).width(mParam.mWidth).height(mParam.mHeight)
                .listener(mParam.mIDPDrawListener).setDisableLuckView(mParam.mDisableLuckView), mCommonParams);
        mFragmentList.add(followListFragment);
        if (mParam.mShowDramaHistory) {
            DPDramaHistoryFragment dramaHistoryFragment = new DPDramaHistoryFragment(true, mFrom);
            dramaHistoryFragment.unnecessaryLog();
            dramaHistoryFragment.setParam(DPWidgetUserProfileParam.get()
                    .pageType(DPWidgetUserProfileParam.PageType.USER_DRAMA_HISTORY_PAGE)
                    .scene(mParam.mScene).width(mParam.mWidth).height(mParam.mHeight)
                    .listener(mParam.mIDPDrawListener).setDisableLuckView(mParam.mDisableLuckView)
                    .dramaDetailConfig(mParam.mDramaDetailConfig), mCommonParams);
            mFragmentList.add(dramaHistoryFragment);
        }
    }

    private void updateViewPagerTitle() {
        // Each tab is reformatted from its current count; for example, mDiggCount 12 fills the
        // favourite-video string with "12". Tab 2 is touched only when drama history is shown,
        // because otherwise that index does not exist.
        if (mDiggCount >= 0) {
            String title = context.getResources().getString(R.string.ttdp_home_page_my_favorite_video_count,
                    String.valueOf(mDiggCount));
            mTabDelegateList.get(0).getTab().setText(title);
        }
        if (mFollowingCount >= 0) {
            String title = context.getResources().getString(R.string.ttdp_home_page_my_focus_count,
                    String.valueOf(mFollowingCount));
            mTabDelegateList.get(1).getTab().setText(title);
        }
        if (mDramaCount >= 0 && mParam.mShowDramaHistory) {
            String title = context.getResources().getString(R.string.ttdp_home_page_my_drama_count,
                    String.valueOf(mDramaCount));
            mTabDelegateList.get(2).getTab().setText(title);
        }
    }

    private final IBusListener mListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent busEvent) {
            // Like and follow changes are applied locally without a network call; any other count
            // event leaves the counts as they are but still refreshes the titles.
            if (busEvent instanceof BEUpdateCountEvent) {
                BEUpdateCountEvent event = (BEUpdateCountEvent) busEvent;
                switch (event.getEvent()) {
                    case LIKE:
                        mDiggCount++;
                        break;
                    case UN_LIKE:
                        mDiggCount--;
                        break;
                    case FOLLOW:
                        mFollowingCount++;
                        break;
                    case UN_FOLLOW:
                        mFollowingCount--;
                        break;
                }
                updateViewPagerTitle();
            } else if (busEvent instanceof BEHomePageUserUpdate) {
                // A user update refetches the profile, and the observer in processLogic then
                // overwrites all three counts with the server values.
                if (mViewModel != null) {
                    mViewModel.getUserProfile();
                }
            }
        }
    };
}
