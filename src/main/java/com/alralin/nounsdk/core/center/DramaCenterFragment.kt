/*
 * Hosts a drama center screen that combines a pull-to-refresh header, a horizontal
 * recently-watched strip, a category tab pager and reward pendants. processLogic asks the
 * presenter for top dramas, categories and pendants, and the results come back through showDramas,
 * showCategories and showPendants. Pendants that can refresh are collected in refreshables and
 * refreshed on every onResume. categoryIds follows the tab order so that a CategoryEvent from the
 * bus can be turned into a page index. The login and bus listeners are registered in initData and
 * removed in onDestroyView and onDetach.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.app.FragmentManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.applog.AppLog
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.core.business.base.FragMvpProxy
import com.bytedance.sdk.dp.core.business.base.FragProxy
import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView
import com.bytedance.sdk.dp.core.business.view.refresh.DPRefreshLayout2
import com.bytedance.sdk.dp.core.business.view.rv.decoration.LinearItemDecoration
import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragDelegate
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import com.bytedance.sdk.dp.core.util.ToastUtil
import com.bytedance.sdk.dp.net.img.Picasso
import com.bytedance.sdk.dp.utils.NetworkUtils
import com.bytedance.sdk.dp.utils.UIUtil
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IRefreshable
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WalletPendantConfig
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.core.home.HomeTabConfig
import com.alralin.nounsdk.core.view.InterceptFrameLayout
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.event.CategoryEvent
import com.alralin.nounsdk.proguard.event.HistoryChangedEvent
import com.alralin.nounsdk.proguard.event.RequestCategoriesEvent
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusEventListener
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.login2.LoginService
import com.alralin.nounsdk.proguard.login2.LoginStateListener
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.DisplayUtils
import com.alralin.nounsdk.proguard.monitor.EventReporter

class DramaCenterFragment : FragMvpProxy<DramaCenterPresenterImpl>(), DramaCenterContract.DramaCenterView {

    /**
     * Each view is looked up lazily through findById on first access, so none may be touched
     * before the layout exists; initView is the first user.
     */
    private val refreshLayout: DPRefreshLayout2 by lazy { findById(R.id.noun_drama_center_dprl_refresh) }
    private val tabStrip: NewsPagerSlidingTab by lazy { findById(R.id.noun_drama_center_npst_tabs) }
    private val viewPager: ViewPager by lazy { findById(R.id.noun_drama_center_nvp_pager) }
    private val historyRecycler: RecyclerView by lazy { findById(R.id.noun_drama_center_history_rv_recycler) }
    private val historyRoot: View by lazy { findById(R.id.noun_drama_center_history_root) }
    internal val guideLottieLayout: FrameLayout by lazy { findById(R.id.noun_guide_lottie_layout) }
    internal val walletContainer: InterceptFrameLayout by lazy { findById(R.id.fl_reward_pendant_wallet_container) }
    /**
     * Created on first use with the fragment's context and shared by setupHistoryList, showDramas
     * and onResume.
     */
    private val historyAdapter by lazy { HistoryAdapter(context) }

    /**
     * Filled by showPendants and by wallet pendant creation; this file only adds entries and never
     * removes them.
     */
    private val refreshables = ArrayList<IRefreshable>()
    /**
     * Holds the category strings in tab order, so the index of a category is also its pager page.
     */
    private val categoryIds = mutableListOf<String>()

    private var pagerAdapter: NewsTabFragPagerAdapter? = null
    /**
     * Last page reported by pageChangeListener; starts at the first tab.
     */
    private var currentPosition = 0
    internal var isShown = false

    private val sceneName = "drama_center"

    override fun bindPresenter(): DramaCenterPresenterImpl = createPresenter()

    override fun getLayoutId(): Any = R.layout.noun_frag_drama_center

    /**
     * Listener registration happens here, and each has a matching removal later in the lifecycle.
     */
    override fun initData(savedInstanceState: Bundle?) {
        LoginService.addLoginStateListener(loginStateListener)
        EventBus.getBus().register(busSubscriber)
    }

    /**
     * The three loads are fired in sequence without waiting; each result arrives separately
     * through the view callbacks.
     */
    override fun processLogic() {
        super.processLogic()
        mPresenter.loadTopDramas()
        mPresenter.loadCategories()
        mPresenter.loadHomePendants()
    }

    /**
     * The adapter is set before the tab strip binds to viewPager, so the strip always sees an
     * adapter. The history strip starts hidden until dramas arrive.
     */
    override fun initView(root: View) {
        setupRefresh()
        setupTabAdapter()
        setupTabStrip()
        setupHistoryList()
        setupPendants()
        loadAvatar()

        findById<View>(R.id.noun_drama_center_header_dpci_avatar)?.setOnClickListener { onAvatarClick(it) }
        findById<View>(R.id.noun_drama_center_header_iv_search)?.setOnClickListener { onSearchClick(it) }
        findById<View>(R.id.noun_drama_center_history_tv_more)?.setOnClickListener { onWatchMoreClick(it) }
        findById<View>(R.id.noun_drama_center_history_iv_more)?.setOnClickListener { onHistoryMoreClick(it) }
    }

    private fun onAvatarClick(view: View) {
        AppLog.onEventV3("my_center_click")
        DramaNavigator.openAuthorPage()
    }

    private fun onSearchClick(view: View) {
        DramaNavigator.openSearch()
    }

    private fun onWatchMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaNavigator.openHistory()
    }

    /**
     * Records the same event and opens the same page as the "watch more" text.
     */
    private fun onHistoryMoreClick(view: View) {
        AppLog.onEventV3("home_new_watch_click")
        DramaNavigator.openHistory()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        val log1 = DPDramaLog.obtain(DPDramaLog.DramaEvent.ENTER_CATEGORY)
        EventReporter.uploadDramaLog(log1)
        // The same log object is reused for the activation event
        log1.setEvent(DPDramaLog.DramaEvent.APP_ACTIVATE)
        EventReporter.uploadDramaLog(log1)
    }

    /**
     * Only the stay event is sent on hide; enter and activate events belong to onFragmentShow.
     */
    override fun onFragmentHide() {
        super.onFragmentHide()
        val log = DPDramaLog.obtain(DPDramaLog.DramaEvent.STAY_CATEGORY)
        EventReporter.uploadDramaLog(log)
    }

    /**
     * The strip stays hidden until showDramas or onResume finds data, and its items scroll
     * horizontally with an 8dp value passed to the decoration.
     */
    private fun setupHistoryList() {
        historyRoot.visibility = View.GONE

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        historyRecycler.layoutManager = layoutManager
        historyRecycler.adapter = historyAdapter

        val itemDecoration = LinearItemDecoration(0, UIUtil.dp2px(8f), 0)
        historyRecycler.addItemDecoration(itemDecoration)
    }

    private fun setupRefresh() {
        refreshLayout.setRefreshHeight(UIUtil.dp2px(50f))
        refreshLayout.setPullToRefreshHeight(UIUtil.dp2px(55f))
        refreshLayout.setRefreshOffset(UIUtil.dp2px(22f))

        refreshLayout.setRefreshView(DPDmtRefreshView(context))
        refreshLayout.setOnRefreshListener { onRefreshRequested() }
    }

    /**
     * When online, only categories are reloaded, and showCategories stops the spinner. When
     * offline, a toast is shown and the spinner is stopped here because no reload will end it.
     */
    private fun onRefreshRequested() {
        if (NetworkUtils.isActive(AppContextHolder.getContext())) {
            mPresenter.loadCategories()
            EventReporter.trackEvent("drama_center_refresh")
        } else {
            ToastUtil.show(context, "网络信号差，请检查网络")
            refreshLayout.setRefreshing(false)
        }
    }

    /**
     * The pager adapter calls this factory for each tab index when it needs that page's fragment.
     */
    private val fragmentFactory = NewsTabFragPagerAdapter.FragFactory { isV4: Boolean, index: Int ->
        createTabFragment(isV4, index)
    }

    /**
     * The tab's id becomes the category argument, or an empty string when the adapter or tab is
     * absent. isV4 decides whether the arguments go to the support fragment or to the platform
     * fragment.
     */
    private fun createTabFragment(isV4: Boolean, index: Int): FragProxy {
        val fragProxy = DramaOneFragment()
        val tab = pagerAdapter?.getTab(index)
        val categoryId = tab?.id ?: ""

        val bundle = Bundle()
        bundle.putString("key_category", categoryId)
        bundle.putInt("key_position", index)

        if (isV4) {
            fragProxy.fragment.arguments = bundle
        } else {
            fragProxy.fragment2.arguments = bundle
        }
        return fragProxy
    }

    /**
     * With support fragments, the child manager of the support fragment is used. Otherwise, the
     * platform child manager is used from API 17, where it first appeared, and the fragment's own
     * manager is used below that.
     */
    private fun setupTabAdapter() {
        val adapter = if (isV4Support()) {
            NewsTabFragPagerAdapter(getMyActivity(), mFragment.childFragmentManager, fragmentFactory)
        } else {
            val fm: FragmentManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mFragmentApp.childFragmentManager
            } else {
                mFragmentApp.fragmentManager
            }
            NewsTabFragPagerAdapter(getMyActivity(), fm, fragmentFactory)
        }
        pagerAdapter = adapter
        viewPager.adapter = pagerAdapter
    }

    /**
     * Text colours carry alpha, so unselected tabs are dimmer than the selected one, and the
     * selected label grows from 14sp to 20sp.
     */
    private fun setupTabStrip() {
        tabStrip.setTabTextColorNormal(Color.parseColor("#66FFFFFF"))
        tabStrip.setTabTextColorSelected(Color.parseColor("#E6FFFFFF"))
        tabStrip.setTextSize(UIUtil.sp2px(14f))
        tabStrip.setTextSizeSelected(UIUtil.sp2px(20f))
        tabStrip.setIndicatorColor(Color.parseColor("#E64949"))
        tabStrip.setBottomDividerColor(Color.parseColor("#161823"))
        tabStrip.setRoundCornor(true)
        tabStrip.setEnableIndicatorScale(false)
        tabStrip.setIndicatorWidth(UIUtil.dp2px(23f))
        tabStrip.setViewPager(viewPager)

        tabStrip.setOnPageChangeListener(pageChangeListener)
    }

    /**
     * The spinner is stopped before the empty check, so an empty result still ends a
     * pull-to-refresh. Each category string is both the tab id and its title. A fresh adapter is
     * built on every call, and offscreenPageLimit equals the tab count, so with 5 categories all 5
     * pages are kept alive. The pager jumps to the first page without animation before the
     * fragments are set, and the strip is rebound afterwards so it reads the new tabs.
     */
    override fun showCategories(categories: List<String>) {
        categoryIds.clear()
        categoryIds.addAll(categories)
        refreshLayout.setRefreshing(false)

        if (categories.isEmpty()) return

        val delegates = ArrayList<NewsTabFragDelegate>()
        for (category in categories) {
            val tab = NewsPagerSlidingTab.Tab(category, category)
            delegates.add(NewsTabFragDelegate(tab))
        }

        setupTabAdapter()
        viewPager.offscreenPageLimit = delegates.size
        viewPager.setCurrentItem(0, false)
        pagerAdapter?.setFragments(delegates)
        tabStrip.setViewPager(viewPager)

        HomeTabConfig.setPageNames(categories)
    }

    /**
     * A non-empty list replaces the strip's contents and shows it, and an empty list hides it.
     */
    override fun showDramas(dramas: List<DPDrama>) {
        if (dramas.isNotEmpty()) {
            historyRoot.visibility = View.VISIBLE
            historyAdapter.removeAll()
            historyAdapter.addAll(dramas)
        } else {
            historyRoot.visibility = View.GONE
        }
    }

    override fun showDramaPage(isRefresh: Boolean, hasMore: Boolean, dramas: List<DPDrama>) {
    }

    override fun showError() {
    }

    /**
     * Pendants are refreshed first, then the history list. The strip is shown if the adapter holds
     * data after that refresh, but it is not hidden here when the data is empty.
     */
    override fun onResume() {
        super.onResume()
        for (refreshable in refreshables) {
            refreshable.refresh()
        }
        historyAdapter.refreshHistory(historyRecycler)
        if (historyAdapter.datas.isNotEmpty()) {
            if (historyRoot.visibility != View.VISIBLE) {
                historyRoot.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Meets the view contract by returning the host activity.
     */
    override fun getActivity(): Activity = getMyActivity()

    protected fun createPresenter(): DramaCenterPresenterImpl = DramaCenterPresenterImpl()

    /**
     * Reloads the avatar on any login change, in both directions.
     */
    private val loginStateListener = object : LoginStateListener {
        override fun onLoginStateChanged(isLogin: Boolean) {
            loadAvatar()
        }
    }

    /**
     * Uses the user's avatar URL, or an empty string when there is no user info, with a
     * placeholder shown meanwhile. The image is sized to 28dp square and decoded as RGB_565, which
     * uses 2 bytes per pixel instead of 4.
     */
    private fun loadAvatar() {
        val avatar = findById<ImageView>(R.id.noun_drama_center_header_dpci_avatar)
        Picasso.with(avatar.context)
            .load(LoginService.getUserInfo()?.avatar ?: "")
            .tag("pic_noun")
            .centerCrop()
            .placeholder(R.drawable.noun_drama_center_header_default)
            .resize(DisplayUtils.toPx(28f), DisplayUtils.toPx(28f))
            .config(Bitmap.Config.RGB_565)
            .into(avatar)
    }

    /**
     * Timer pendants are skipped. Every other pendant is stacked in the vertical container with a
     * 15dp top margin, and the container is made visible even when nothing was added.
     */
    override fun showPendants(pendantList: List<IPendantView>, refreshablePendants: List<IRefreshable>) {
        refreshables.addAll(refreshablePendants)
        val floatContainer = findById<LinearLayout>(R.id.noun_reward_pendant_container)
        floatContainer?.let {
            for (pendant in pendantList) {
                if (pendant is ITimerPendantView) continue
                val pendantView = pendant.getView()
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, UIUtil.dp2px(15f), 0, 0)
                it.addView(pendantView, params)
            }
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Two asynchronous requests share one size, style and scene name. Failures are ignored, so a
     * failed pendant leaves its container as it was.
     */
    private fun setupPendants() {
        RewardSDK.createPendantView(
            WalletPendantConfig(getMyActivity(), UIUtil.dp2px(33f), PendantStyle.DARK, sceneName),
            object : IPendantViewCreatedCallback<IWalletPendantView> {
                override fun onSuccess(view: IWalletPendantView) {
                    onWalletPendantCreated(view)
                }
                override fun onFailed(errCode: Int, errMsg: String?) {}
            }
        )

        RewardSDK.createPendantView(
            LevelPendantConfig(getMyActivity(), UIUtil.dp2px(33f), PendantStyle.DARK, sceneName),
            object : IPendantViewCreatedCallback<ILevelPendantView> {
                override fun onSuccess(view: ILevelPendantView) {
                    onLevelPendantCreated(view)
                }
                override fun onFailed(errCode: Int, errMsg: String?) {}
            }
        )
    }

    /**
     * Clears the container so that a repeated callback does not stack views. The wallet is then
     * added to refreshables, so onResume refreshes it, and an event is posted on the bus.
     */
    private fun onWalletPendantCreated(pendantView: IWalletPendantView) {
        walletContainer?.let {
            it.removeAllViews()
            it.addView(pendantView.view)
            refreshables.add(pendantView)
            registerBusListener()
        }
    }

    /**
     * Posts a RequestCategoriesEvent that wraps a TapGuideStep built around this fragment.
     */
    private fun registerBusListener() {
        EventBus.getBus().post(RequestCategoriesEvent(TapGuideStep(this)))
    }

    /**
     * Clears the level container before adding the new pendant view, so only one is shown.
     */
    private fun onLevelPendantCreated(pendantView: ILevelPendantView) {
        val container = findById<FrameLayout>(R.id.fl_reward_pendant_level_container)
        container?.let {
            it.removeAllViews()
            it.addView(pendantView.view)
        }
    }

    /**
     * For a CategoryEvent, the category's position in categoryIds selects the page. A category
     * that is not in the list gives -1 and is ignored.
     */
    private val busSubscriber = object : BusEventListener {
        override fun onBusEvent(busEvent: BusEvent) {
            if (busEvent is HistoryChangedEvent) {
                walletContainer.childCount
            } else if (busEvent is CategoryEvent) {
                val index = categoryIds.indexOf(busEvent.category())
                if (index >= 0) {
                    viewPager.setCurrentItem(index)
                }
            }
        }
    }

    /**
     * Only page selection matters here; it keeps currentPosition in step with the pager.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            if (currentPosition != position) {
                currentPosition = position
            }
        }
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * The login listener is tied to the view's lifetime because it updates the avatar view; the
     * bus listener stays until onDetach.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LoginService.removeLoginStateListener(loginStateListener)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getBus().unregister(busSubscriber)
    }
}
