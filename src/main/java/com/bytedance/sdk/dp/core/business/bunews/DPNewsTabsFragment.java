/*
 * Hosts a tabbed news feed: one page per channel that CateHelper.newsChannel returns for the
 * widget scene, each page a DPNewsOneTabFragment built on demand by mFactory through
 * NewsTabFragPagerAdapter. setWidgetParams has to be called before initView, which reads
 * mWidgetParams without a null check. initData fills the channel list and registers a bus
 * listener; initView builds the adapter, pages and tab strip from that list. mCurrentFragmentIndex
 * follows the selected page and is the target for refresh, scrollToTop, visibility forwarding and
 * ad release on detach. A BEPersonalRec bus event relabels the recommendation or home tab from
 * SettingData.getPersonalRec.
 */
package com.bytedance.sdk.dp.core.business.bunews;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.ad.AdManager;
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy;
import com.bytedance.sdk.dp.core.business.base.FragProxy;
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragDelegate;
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter;
import com.bytedance.sdk.dp.core.business.view.tab.NewsViewPager;
import com.bytedance.sdk.dp.core.settings.SettingData;
import com.bytedance.sdk.dp.core.util.CateHelper;
import com.bytedance.sdk.dp.model.NewsCfg;
import com.bytedance.sdk.dp.model.ev.BEPersonalRec;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.UIUtil;
import com.bytedance.sdk.dp.utils.bus.BusEvent;
import com.bytedance.sdk.dp.utils.bus.DPBus;
import com.bytedance.sdk.dp.utils.bus.IBusListener;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class DPNewsTabsFragment extends FragMvpProxy<NewsPresenter> implements NewsContract.View {
    /**
     * Filled by initChannelData; when it is empty no pages are created and the pager stays with an
     * empty adapter.
     */
    private List<NewsCfg.Channel> mSelectedChannels = new ArrayList<>();
    private NewsPagerSlidingTab mTabStrip;
    private NewsViewPager mViewPager;

    private NewsTabFragPagerAdapter mPagerAdapter;
    /**
     * Index of the selected page. It is set in initListener and by the page change listener, so
     * later calls reach the page on screen.
     */
    private int mCurrentFragmentIndex;
    /**
     * Preferred starting tab, by id or by position. In getInitTabId an id wins over a position;
     * with the defaults null and -1, getDefaultInitTabId decides.
     */
    private String mInitTabId = null;
    private int mInitTabPosition = -1;
    private DPWidgetNewsParams mWidgetParams;

    /**
     * Argument key; when present in the arguments, its position overrides the computed starting
     * tab in initListener.
     */
    public static final String LAST_SELECTED_ITEM_POS = "last_selected_item_pos";


    /**
     * Only onPageSelected matters here; it keeps mCurrentFragmentIndex in step with the pager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (mCurrentFragmentIndex != i) {
                mCurrentFragmentIndex = i;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public void showError() {

    }

    @Override
    public void onLoadRefresh(boolean isRefresh, List data) {

    }

    @Override
    protected void processLogic() {
        super.processLogic();
    }

    @Override
    protected NewsPresenter bindPresenter() {
        return new NewsPresenter();
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_news_frag_tabs;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initChannelData();
        DPBus.getInstance().addListener(mBusListener);
    }

    @Override
    protected void initView(View view) {
        // One flag gates both the luck view here and the toast notification at the end of
        // initView.
        if (!mWidgetParams.mDisableLuckView) {
            addOtherView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_NEWS_FEED_TABS));
        }
        mTabStrip = (NewsPagerSlidingTab) findById(R.id.ttdp_news_tab_channel);
        mViewPager = (NewsViewPager) findById(R.id.ttdp_news_vp_content);

        initListener();
        iniTabs();

        if (!mWidgetParams.mDisableLuckView) {
            if (LuckInfo.sNewsListener != null) {
                LuckInfo.sNewsListener.onNotifyToast();
            }
        }
    }

    private void iniTabs() {
        mTabStrip.setTabTextColorNormal(getResources().getColor(R.color.ttdp_news_tab_text_color));
        // The highlight and underline colors are strings from SettingData parsed with
        // Color.parseColor, which throws if a string is not a valid color.
        mTabStrip.setTabTextColorSelected(Color.parseColor(SettingData.getInstance().getTopCateHighlightColor()));
        mTabStrip.setIndicatorColor(Color.parseColor(SettingData.getInstance().getTopCateUnderlineColor()));
        mTabStrip.setRoundCornor(true);
        mTabStrip.setEnableIndicatorAnim(true);
        mTabStrip.setIndicatorWidth(UIUtil.dp2px(20));
        // For the extra-large font style the channel text size is scaled by 1.3 and truncated.
        // Example: a 15 px dimension gives 19.5, which becomes 19.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            mTabStrip.setTextSize((int) (mTabStrip.getContext().getResources().getDimension(R.dimen.ttdp_news_channel_text_size) * 1.3f));
        }
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the current page receives the visibility hint; the other pages keep theirs.
        if (mPagerAdapter != null && mCurrentFragmentIndex >= 0) {
            FragProxy fragment = mPagerAdapter.getNewsFragment(mCurrentFragmentIndex);
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPagerAdapter != null && mCurrentFragmentIndex >= 0) {
            FragProxy fragment = mPagerAdapter.getNewsFragment(mCurrentFragmentIndex);
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        if (mWidgetParams != null) {
            // The timer task is keyed by the widget params hashCode, the same key destroy passes
            // to AdManager.clear. Every page then refreshes its ad key, both here and in
            // onFragmentHide.
            InsertTimerManager.getInstance().changeStatus4Tab(mWidgetParams.hashCode(), true);
        }
        for (int i = 0; i < mPagerAdapter.getNewsFragmentsSize(); ++i) {
            mPagerAdapter.getNewsFragment(i).setAdKey();
        }
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        if (mWidgetParams != null) {
            InsertTimerManager.getInstance().changeStatus4Tab(mWidgetParams.hashCode(), false);
        }
        for (int i = 0; i < mPagerAdapter.getNewsFragmentsSize(); ++i) {
            mPagerAdapter.getNewsFragment(i).setAdKey();
        }
    }

    private void initChannelData() {
        mSelectedChannels.clear();
        // With no widget params the scene is passed as an empty string.
        mSelectedChannels.addAll(CateHelper.newsChannel(mWidgetParams == null ? "" : mWidgetParams.mScene));

    }

    public void initListener() {
        // The adapter needs the child fragment manager of whichever fragment type backs this
        // proxy. Platform fragments gained getChildFragmentManager only in API 17
        // (JELLY_BEAN_MR1), so older devices use the plain fragment manager.
        if (isV4Support()) {
            mPagerAdapter = new NewsTabFragPagerAdapter(getMyActivity(), mFragment.getChildFragmentManager(), mFactory);
        } else {
            FragmentManager fm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fm = mFragmentApp.getChildFragmentManager();
            } else {
                fm = mFragmentApp.getFragmentManager();
            }
            mPagerAdapter = new NewsTabFragPagerAdapter(getMyActivity(), fm, mFactory);
        }
        List<NewsTabFragDelegate> fragments = getTabFragmentDelegates();
        mViewPager.setAdapter(mPagerAdapter);
        if (fragments != null && !fragments.isEmpty()) {
            // The offscreen limit is capped by the page count; see getOffscreenPageLimit.
            int offsetSize = getOffscreenPageLimit(fragments.size());
            mViewPager.setOffscreenPageLimit(offsetSize);
            mPagerAdapter.setFragments(fragments);
            mPagerAdapter.notifyDataSetChanged();
            // The start index is computed first. A saved position in the arguments overrides it,
            // and the index is then read back from the pager, because ViewPager clamps the
            // requested item to the valid page range.
            mCurrentFragmentIndex = getInitTabIndex();
            if (getArguments() != null && getArguments().containsKey(LAST_SELECTED_ITEM_POS)) {
                mViewPager.setCurrentItem(getArguments().getInt(LAST_SELECTED_ITEM_POS), false);
                mCurrentFragmentIndex = mViewPager.getCurrentItem();
            } else {
                mViewPager.setCurrentItem(mCurrentFragmentIndex);
            }
        }
    }

    /**
     * Returns null rather than an empty list when there are no channels; initListener treats both
     * the same.
     */
    private List<NewsTabFragDelegate> getTabFragmentDelegates() {
        List<NewsTabFragDelegate> fragmentDelegateList = new ArrayList<>();
        if (mSelectedChannels.isEmpty()) {
            return null;
        }
        for (NewsCfg.Channel channel : mSelectedChannels) {
            NewsTabFragDelegate delegate = new NewsTabFragDelegate(new NewsPagerSlidingTab.Tab(channel.getCategory(), channel.getName()));
            // Labels follow the personal recommendation setting. A value of 0 renames "推荐" to
            // "首页", and a value of 1 renames "首页" to "推荐". Any other value keeps the channel's own
            // name.
            if ("推荐".contentEquals(delegate.getTab().getText())) {
                if (SettingData.getInstance().getPersonalRec() == 0) {
                    delegate.getTab().setText("首页");
                }
            }
            if ("首页".contentEquals(delegate.getTab().getText())) {
                if (SettingData.getInstance().getPersonalRec() == 1) {
                    delegate.getTab().setText("推荐");
                }
            }
            fragmentDelegateList.add(delegate);
        }
        return fragmentDelegateList;
    }

    protected String getDefaultInitTabId() {
        return "";
    }

    /**
     * Falls back to the first page when there is no tab id, no adapter yet, or the id is not found
     * (a negative position).
     */
    private int getInitTabIndex() {
        if (getInitTabId() == null || mPagerAdapter == null) {
            return 0;
        }
        int tabIndex = getTabPosition(getInitTabId());
        if (tabIndex < 0) {
            return 0;
        }
        return tabIndex;
    }

    /**
     * Precedence: an explicit id, then a position looked up through the adapter, then
     * getDefaultInitTabId. Subclasses may override the default, which here is an empty string.
     */
    public String getInitTabId() {
        if (!TextUtils.isEmpty(mInitTabId)) {
            return mInitTabId;
        }
        if (mInitTabPosition >= 0) {
            return getTabId(mInitTabPosition);
        }
        return getDefaultInitTabId();
    }

    protected String getTabId(int position) {
        return mPagerAdapter.getTabIdByPosition(position);
    }

    protected int getTabPosition(String tabId) {
        return mPagerAdapter.getTabPositionById(tabId);
    }

    /**
     * Each page is a new DPNewsOneTabFragment sharing this widget's params; its tabs listener
     * reports this container's visibility. The page receives its tab id as category, or
     * CATEGORY_ALL when the tab is missing or its id is empty, together with its index. The
     * arguments are set on the support or platform fragment that matches isV4Support.
     */
    private final NewsTabFragPagerAdapter.FragFactory mFactory = new NewsTabFragPagerAdapter.FragFactory() {
        @Override
        public FragProxy newItemFragment(boolean isV4Support, int position) {
            DPNewsOneTabFragment fragment = new DPNewsOneTabFragment(mWidgetParams, true);
            fragment.setNewsTabsListener(new INewsTabsListener() {
                @Override
                public boolean isTabsVisible() {
                    return isFragVisible();
                }
            });
            NewsPagerSlidingTab.Tab tab = mPagerAdapter.getTab(position);
            String category = tab != null && !TextUtils.isEmpty(tab.getId())
                    ? tab.getId() : ApiNewsManager.CATEGORY_ALL;

            Bundle bundle = new Bundle();
            bundle.putString("key_category", category);
            bundle.putInt("key_tabs_index", position);
            if (isV4Support) {
                fragment.getFragment().setArguments(bundle);
            } else {
                fragment.getFragment2().setArguments(bundle);
            }
            return fragment;
        }

    };

    public void setWidgetParams(DPWidgetNewsParams params) {
        mWidgetParams = params;
    }

    /**
     * Uses the params value when it is positive and otherwise the page count, then clamps the
     * result to between 1 and the page count. Example: with 5 pages, a value of 0 gives 5, 8 gives
     * 5, and 2 gives 2.
     */
    private int getOffscreenPageLimit(int size) {
        int limit;
        if (mWidgetParams == null || mWidgetParams.mOffscreenPageLimit <= 0) {
            limit = size;
        } else {
            limit = mWidgetParams.mOffscreenPageLimit;
        }
        if (limit < 1) {
            limit = 1;
        }
        if (limit > size) {
            limit = size;
        }
        return limit;
    }

    @Override
    public void refresh() {
        // Does nothing once the activity is gone or finishing; only the current page is refreshed.
        if (this.getMyActivity() == null || this.getMyActivity().isFinishing()) {
            return;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.refresh(mCurrentFragmentIndex);
        }
    }

    @Override
    public void scrollToTop() {
        if (this.getMyActivity() == null || this.getMyActivity().isFinishing()) {
            return;
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.scrollToTop(mCurrentFragmentIndex);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the bus listener added in initData. Ad interaction is released only for the
        // current page, and only if it is a DPNewsOneTabFragment.
        DPBus.getInstance().removeListener(mBusListener);
        if (mPagerAdapter != null && mCurrentFragmentIndex >= 0) {
            FragProxy fragment = mPagerAdapter.getNewsFragment(mCurrentFragmentIndex);
            if (fragment instanceof DPNewsOneTabFragment) {
                ((DPNewsOneTabFragment) fragment).releaseAdInteraction();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mWidgetParams != null) {
            // Clears ads under the same widget params hashCode used for the insert timer.
            AdManager.inst().clear(mWidgetParams.hashCode());
        }
    }

    /**
     * Relabels only the first tab named either "推荐" or "首页", and ignores the event if there is
     * none. A setting of 1 gives "推荐"; any other value gives "首页". This differs from
     * getTabFragmentDelegates, where only 0 renames.
     */
    private IBusListener mBusListener = new IBusListener() {
        @Override
        public void onBusEvent(BusEvent be) {
            if (be instanceof BEPersonalRec) {
                LG.d("PersonalRec", "personal rec has been changed, event received");
                if (mPagerAdapter == null) {
                    return;
                }
                int existPosition = -1;
                for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                    NewsPagerSlidingTab.Tab tab = mPagerAdapter.getTab(i);
                    if ("推荐".contentEquals(tab.getText()) || "首页".contentEquals(tab.getText())) {
                        existPosition = i;
                        break;
                    }
                }
                if (existPosition < 0) {
                    return;
                }
                int value = SettingData.getInstance().getPersonalRec();
                LG.d("PersonalRec", "personal rec has been changed, event received, value = " + value);
                if (value == 1) {
                    mPagerAdapter.getTab(existPosition).setText("推荐");
                } else {
                    mPagerAdapter.getTab(existPosition).setText("首页");
                }
            }
        }
    };
}
