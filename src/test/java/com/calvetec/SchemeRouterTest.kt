package com.calvetec

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.core.home.HomeActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sslocal://noun/ routes: each opens its screen; a home route selects the tab and the category. */
@RunWith(RobolectricTestRunner::class)
class SchemeRouterTest {

    @Test
    fun eachRouteOpensItsScreenAndAHomeRouteSelectsTheCategory() {
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_nvp_pager) != null })
        val pager = home.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager)
        assertTrue(idleUntil { (pager.adapter?.count ?: 0) > 0 })

        assertFalse(DramaNavigator.handleSchemeUrl(home, "https://noun/home"))
        assertTrue(DramaNavigator.handleSchemeUrl(home, "sslocal://noun/drama/search"))
        assertEquals(NounDramaSearchActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(DramaNavigator.handleSchemeUrl(home, "sslocal://noun/drama/profile"))
        assertEquals(NounDramaAuthorActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(DramaNavigator.handleSchemeUrl(home, "sslocal://noun/drama/detail?type=spec&drama_id=1003&drama_index=4"))
        assertEquals(NounDramaDetailActivity::class.java.name, nextStarted().component!!.className)

        assertTrue(DramaNavigator.handleSchemeUrl(home, "sslocal://noun/home?tab=home_page&category=%E7%94%9C%E5%AE%A0"))
        val route = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, route.component!!.className)
        HomeActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(home, route)
        idleUntil(2) { false }
        assertEquals("甜宠", (pager.adapter as NewsTabFragPagerAdapter).getTab(pager.currentItem).text)
    }
}
