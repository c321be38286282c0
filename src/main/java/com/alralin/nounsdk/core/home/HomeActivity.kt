/*
 * Hosts the SDK's home screen: a ViewPager of pre-built fragments with a styled TabLayout. The
 * tabs are built only once the SDK reports a successful init, either at once in onCreate or on a
 * later SdkInitEvent. Parallel lists filled by buildFragments map each tab index to a label, a
 * tracking page name and an icon pair, and every tracking call looks up the current index in them.
 * A static weak reference lets only one instance stay alive. After the tabs exist, a guide
 * sequence starts, intents can pick a tab by page name, and bus events can show the feed overlay
 * or append guide steps.
 */
package com.alralin.nounsdk.core.home

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.utils.StatusBarUtil
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.bytedance.ug.sdk.luckycat.utils.UIUtils
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.base.BaseActivity
import com.alralin.nounsdk.core.debug.DebugFragment
import com.alralin.nounsdk.core.widget.NoScrollViewPager
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.monitor.AppContextHolder
import com.alralin.nounsdk.proguard.monitor.NounWidgetHelper
import com.alralin.nounsdk.proguard.bus.BusEvent
import com.alralin.nounsdk.proguard.bus.BusEventListener
import com.alralin.nounsdk.proguard.bus.EventBus
import com.alralin.nounsdk.proguard.event.CategoryEvent
import com.alralin.nounsdk.proguard.event.RequestCategoriesEvent
import com.alralin.nounsdk.proguard.event.ResumeEvent
import com.alralin.nounsdk.proguard.event.SdkInitEvent
import com.alralin.nounsdk.proguard.reward.DefaultPendantLoader
import com.alralin.nounsdk.proguard.reward.GuideDisplayMode
import com.alralin.nounsdk.proguard.reward.GuideEndCallback
import com.alralin.nounsdk.proguard.reward.GuideManager
import com.alralin.nounsdk.proguard.reward.GuideStateStore
import com.alralin.nounsdk.proguard.reward.GuideStep
import com.alralin.nounsdk.utils.NounPropertiesUtils

import java.lang.ref.WeakReference

import com.bytedance.alralin.reward.api.RewardSDK
import org.json.JSONObject

class HomeActivity : BaseActivity() {
    /**
     * Guards setupTabs so tabs, listeners and the guide are built at most once, even if both
     * onCreate and an SdkInitEvent reach it.
     */
    private var isPageInited: Boolean = false
    /**
     * Null until initGuide runs at the end of setupTabs; bus events and onPause use safe calls, so
     * they do nothing before that.
     */
    private var guideManager: GuideManager? = null
    /**
     * True between onResume and onPause; showGuideOverlay ignores ResumeEvent otherwise.
     */
    private var isResume: Boolean = false
    /**
     * Kept only so onDestroy can unregister the deferred init listener.
     */
    private var sdkInitListener: BusEventListener? = null
    /**
     * Index of the shown page, updated by pageChangeListener and used to pick the page name to
     * report.
     */
    private var currentPosition = 0
    /**
     * tabNames, pageNames and tabIcons are parallel: entry i of each describes fragment i, so they
     * must be appended together and in fragment order.
     */
    private val tabNames = mutableListOf<String>()
    private val pageNames = mutableListOf<String>()
    /**
     * Each pair is (selected icon, normal icon), as the tab listener uses them.
     */
    private val tabIcons = mutableListOf<Pair<Int, Int>>()

    companion object {
        // Weak, so the static field does not keep a destroyed activity alive; onCreate uses it to
        // detect an existing instance.
        private var sHomeActivityRef: WeakReference<HomeActivity>? = null
    }

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private val busEventListener = object : BusEventListener {
        override fun onBusEvent(busEvent: BusEvent) {
            when (busEvent) {
                is ResumeEvent -> {
                    showGuideOverlay()
                }
                is RequestCategoriesEvent -> {
                    // Re-keys the incoming step with the same step key the task timer step uses,
                    // then appends it to the guide sequence; if guideManager is not built yet, the
                    // step is dropped.
                    busEvent.getStep().setKey(GuideStateStore.getStepKey())
                    guideManager?.addStep(busEvent.getStep())
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super discards all saved state, fragment state included, so a recreated
        // activity starts fresh; HomePagerAdapter.saveState returning null follows the same rule.
        outState.clear()
    }

    private fun applyWindowStyle(window: Window?) {
        if (window == null) return

        try {
            val layoutParams = window.attributes
            // Short-edges cutout mode exists only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window.attributes = layoutParams

            StatusBarUtil.setLightMode(this)
            StatusBarUtil.setTransparentForWindow(this)
            StatusBarUtil.setColor(this, Color.TRANSPARENT)
        } catch (throwable: Throwable) {
            // window styling is best effort
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noun_activity_home)
        applyWindowStyle(window)
        // Registered before the duplicate check, so a duplicate that finishes still unregisters it
        // in onDestroy.
        EventBus.getBus().register(busEventListener)
        val check = sHomeActivityRef?.get()
        // A second live instance finishes at once, before any tabs or guide are built.
        if (check == null) {
            sHomeActivityRef = WeakReference(this)
        } else {
            NounLogger.e("HomeActivity", "home activity already exist? finish this")
            finish()
            return
        }
        // Tabs need the SDK initialized; otherwise setupTabs waits for a successful SdkInitEvent,
        // and failed init events leave the screen without tabs.
        if (NounSDK.isInitSuccess()) {
            setupTabs()
        } else {
            // wait for sdk init before building the tabs
            val listener = object : BusEventListener {
                override fun onBusEvent(busEvent: BusEvent) {
                    if (busEvent is SdkInitEvent && busEvent.isSuccess()) {
                        setupTabs()
                    }
                }
            }
            sdkInitListener = listener
            EventBus.getBus().register(listener)
        }
    }

    fun setupTabs() {
        if (isPageInited) return
        // buildFragments also fills tabNames, pageNames and tabIcons, so it must run before any
        // tab is created.
        val fragments = buildFragments()
        findViewById<NoScrollViewPager>(R.id.vp).adapter = HomePagerAdapter(fragments, supportFragmentManager)
        // Keeps every page alive, so switching tabs does not recreate them.
        findViewById<NoScrollViewPager>(R.id.vp).offscreenPageLimit = fragments.size
        // Returning true consumes every touch, so pages change only through tabs, intents or
        // setCurrentItem.
        findViewById<NoScrollViewPager>(R.id.vp).setOnTouchListener { v, event -> true}
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tab.setIcon(tabIcons[tab.position].first)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.setIcon(tabIcons[tab.position].second)
                // Closes the duration timer of the page being left; the new page's timer starts
                // through onPageSelected.
                pageNames.getOrNull(tab.position)?.let { HomeTracker.reportPageDuration(it) }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.setIcon(tabIcons[tab.position].first)
                pageNames.getOrNull(tab.position)?.let { HomeTracker.reportTabClick(it) }
            }
        })
        // setupWithViewPager links tab selection to the pager; the tabs it creates are then
        // removed and replaced with the styled ones built below.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.vp))
        findViewById<TabLayout>(R.id.tab_layout).removeAllTabs()
        findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorHeight(0)
        findViewById<TabLayout>(R.id.tab_layout).setSelectedTabIndicatorColor(Color.TRANSPARENT)
        findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(Color.parseColor("#80EAEAEA"), Color.parseColor("#E64949"))
        // Tabs start with the normal icon; the selection listener swaps in the selected one.
        tabNames.forEachIndexed { index, s ->
            val tab = findViewById<TabLayout>(R.id.tab_layout).newTab()
            tab.setIcon(tabIcons[index].second)
            tab.text = tabNames[index]
            findViewById<TabLayout>(R.id.tab_layout).addTab(tab)
        }
        // Added after the tabs exist, so page changes update currentPosition and report page
        // shows.
        findViewById<NoScrollViewPager>(R.id.vp).addOnPageChangeListener(pageChangeListener)
        isPageInited = true
        // init guide on page init done
        initGuide()
        // The launching intent is applied only now, once pageNames is filled, so its tab extra can
        // be resolved.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // Starts the page timer that onPause closes with reportPageDuration.
        reportPageShow()
    }

    private fun showGuideOverlay() {
        if (!isResume) {
            return
        }
        // Switches to index 1, the feed fragment in buildFragments order, on every ResumeEvent
        // while resumed, even when the overlay was already shown.
        findViewById<NoScrollViewPager>(R.id.vp).setCurrentItem(1)
        // The overlay has two states on one click listener: the first click (step 0) swaps the
        // text, rotates the Lottie icon to 210 degrees and sets a 102 dp bottom margin; the second
        // click hides the layout.
        if (!GuideStateStore.isShown(GuideStateStore.getGuideKey())) {
            var step = 0
            val guideLayout = findViewById<RelativeLayout>(R.id.noun_guide_task_layout)
            val guideText = findViewById<TextView>(R.id.noun_guide_tips)
            val guideIcon = findViewById<LottieAnimationView>(R.id.noun_tap)
            guideText.text = "看短剧得礼包\n计时器转满即可领取奖励～"
            guideIcon.rotation = 0f
            guideLayout.visibility = View.VISIBLE
            guideLayout.setOnClickListener {
                if (step > 0) {
                    guideLayout.visibility = View.GONE
                } else {
                    step++
                    guideText.text = "点击“下一集”进入合集\n观看2集即可解锁更多剧集～"
                    guideIcon.rotation = 210f
                    UIUtils.updateLayoutMargin(
                        guideIcon,
                        0,
                        0,
                        0,
                        UIUtils.dip2Px(this, 102f).toInt()
                    )
                }
            }
            // Marked shown as soon as the overlay appears, not on dismissal, so it does not return
            // even if the user leaves before clicking.
            GuideStateStore.setShown(GuideStateStore.getGuideKey(), true)
        }
    }

    override fun onPause() {
        super.onPause()
        isResume = false
        // Closes the current page's timer; onResume starts a new one.
        pageNames.getOrNull(currentPosition)?.let { HomeTracker.reportPageDuration(it) }
        // Tells the guide manager the screen is no longer resumed.
        guideManager?.setFlag("resumed", false)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Returns the homepage, feed and task fragments in that order, plus a debug fragment when the
     * local test flag is set, and appends the matching entry to each parallel list as each
     * fragment is created. A second call would append duplicate entries, which isPageInited
     * prevents.
     */
    private fun buildFragments(): List<Fragment> {
        return mutableListOf(
            // homepage
            NounWidgetHelper.createHomeWidget().fragment.also {
                tabNames.add("短剧")
                pageNames.add("home_page")
                tabIcons.add(Pair(R.drawable.noun_home_tab_ic_center_selected, R.drawable.noun_home_tab_ic_center_normal))
            },
            // feed
            NounWidgetHelper.createFeedWidget().fragment.also {
                tabNames.add("推荐")
                pageNames.add("push_page")
                tabIcons.add(Pair(R.drawable.noun_home_tab_ic_reco_selected, R.drawable.noun_home_tab_ic_reco_normal))
            },
            // task
            RewardSDK.getTaskTabFragmentV2().fragment.also {
                tabNames.add("赚钱")
                pageNames.add("money_page")
                tabIcons.add(Pair(R.drawable.noun_home_tab_ic_reward_selected, R.drawable.noun_home_tab_ic_reward_unselected))
            }
        ).apply {
            if (NounPropertiesUtils.inst(AppContextHolder.getContext()).isLocalTest()) {
                add(DebugFragment())
                tabNames.add("调试")
                pageNames.add("debug")
                // The debug tab reuses the reward tab icons.
                tabIcons.add(Pair(R.drawable.noun_home_tab_ic_reward_selected, R.drawable.noun_home_tab_ic_reward_unselected))
            }
            // Passes the same mutable pageNames list, not a copy, as HomeTabConfig's tab titles.
            HomeTabConfig.setTabTitles(pageNames)
        }
    }

    /**
     * Does nothing while pageNames is empty, that is before tabs are built; otherwise sends the
     * page view event both to AppLog and through HomeTracker, which also starts the page timer.
     */
    private fun reportPageShow() {
        pageNames.getOrNull(currentPosition)?.let {
            Logger.d("HomeActivity", "logPageShow $it")
            AppLog.onEventV3("lfdsp_pv", JSONObject().apply {
                put("page_name", it)
            })
            HomeTracker.reportPageShow(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference so a later launch can create a new home instance.
        sHomeActivityRef = null
        EventBus.getBus().unregister(busEventListener)
        // The deferred init listener exists only when the SDK was not ready in onCreate.
        sdkInitListener?.let { EventBus.getBus().unregister(it) }
        sdkInitListener = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so the home screen
            // and its fragments stay alive.
            moveTaskToBack(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds a two-step guide, the default pendant step first and then a task timer step tied to
     * that pendant, and starts it on the UI thread after 1500 ms. Steps from
     * RequestCategoriesEvent are appended after these two.
     */
    private fun initGuide() {
        val pendantStep = DefaultPendantLoader()
        val taskTimerStep = object : GuideStep() {
            override fun show(activity: Activity, callback: GuideEndCallback) {
                // Set guide as shown
                GuideStateStore.setShown(GuideStateStore.getStepKey(), true)

                // Show start guide
                findViewById<LinearLayout>(R.id.noun_guide_layout).visibility = View.VISIBLE
                // The step ends only when the user taps the layout; onStepEnd hands control back
                // to the guide manager.
                findViewById<LinearLayout>(R.id.noun_guide_layout).setOnClickListener {
                    findViewById<LinearLayout>(R.id.noun_guide_layout).visibility = View.GONE
                    callback.onStepEnd(this)
                }
            }

            override fun getKey(): String {
                // The same key that RequestCategoriesEvent steps get and that show() marks as
                // shown.
                return GuideStateStore.getStepKey()
            }

            override fun getDisplayMode(): GuideDisplayMode {
                return GuideDisplayMode.ONLY_ONCE
            }
        }
        taskTimerStep.setPendant(pendantStep.pendant)
        guideManager = GuideManager(
            this
        ).addStep(pendantStep).addStep(taskTimerStep)
        
        ThreadPlus.runInUIThreadDelayed(1500) {
            guideManager?.start()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Lets a running home screen switch tabs when it is relaunched with new extras.
        handleIntent(intent)

    }

    /**
     * Maps the "tab" extra to a page index, and unknown names fall back to 0: "push_page" gives 1
     * and "foo" gives 0. Only "home_page" also posts a CategoryEvent, with an empty string when no
     * category extra is set. Before setupTabs, pageNames is empty, so every value maps to 0.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.let {
            it.getStringExtra("tab")?.let {tab ->
                val position = pageNames.indexOf(tab).coerceAtLeast(0)
                findViewById<NoScrollViewPager>(R.id.vp).setCurrentItem(position)
                if (tab == "home_page") {
                    EventBus.getBus().post(CategoryEvent(it.getStringExtra("category") ?: ""))
                }
            }
        }
    }

    /**
     * Keeps currentPosition in step with the pager and reports each newly shown page.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            currentPosition = position
            reportPageShow()
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }
}
