package com.calvetec

import android.app.AlertDialog
import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.core.home.HomeActivity
import com.bytedance.ug.sdk.luckycat.api.base.FragmentV4
import com.bytedance.ug.sdk.luckycat.impl.view.TaskTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The app's start as a new user meets it, from the launcher activity: the privacy dialog, agreeing, the SDK start-up
 * against the stand-in server, and Home with its tabs. Each screen reached is printed (the README's start).
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartShowsThePrivacyDialogAndAgreeingLeadsHome() {
        StandIn.server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        println("screen: " + splash.javaClass.simpleName + " dialog " + shownTexts(dialog.window!!.decorView))
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.but_ok).performClick()
        val prefs = splash.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("FIRST_START", true))
        assertTrue("the SDK started", idleUntil { NounHolder.isNounSdkInitResult })
        assertTrue("init failed: ${NounHolder.errCode} ${NounHolder.errMsg}", NounSDK.isInitSuccess())

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        idleUntil(5) { false }
        println("screen: " + describe(home))
        val tabs = home.findViewById<TabLayout>(com.alralin.nounsdk.noun_lite.R.id.tab_layout)
        assertEquals("drama centre, drama feed and task page; no debug tab", 3, tabs.tabCount)
        val pages = home.findViewById<ViewPager>(com.alralin.nounsdk.noun_lite.R.id.vp).adapter as FragmentStatePagerAdapter
        assertTrue("the task page is the reward SDK's", (pages.getItem(2) as FragmentV4).fragProxy is TaskTabFragment)
        println("requests: " + StandIn.server.requests())
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.but_return).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun theTwoLinksOpenTheirPages() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        for ((id, title, url) in listOf(
            Triple(R.id.YongHu, "用户协议", "https://www.site.example/user_agreement.html"),
            Triple(R.id.YinSi, "隐私政策", "https://www.site.example/privacy_policy.html"))) {
            dialog.findViewById<TextView>(id).performClick()
            val intent = shadowOf(splash).nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
            assertEquals(title, intent.getStringExtra("title"))
            assertEquals(url, intent.getStringExtra("url"))
        }
        assertTrue(RuntimeEnvironment.getApplication() is NounApplication)
    }
}
