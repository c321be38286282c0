package com.calvetec

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.core.base.DramaNavigator
import com.alralin.nounsdk.core.home.HomeActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Home's drama centre: the categories as the sorter orders them, refreshed and routed to, a category's grid page by page, its buttons. */
@RunWith(RobolectricTestRunner::class)
class DramaCentreTest {

    @Test
    fun theCategoriesAreSortedAndAGridPagesThroughAndOpensADrama() {
        val data = java.nio.file.Files.createTempDirectory("data").toFile().also { File("stubs/standin/data").copyRecursively(it, true) }
        System.setProperty("standin.data", data.path)
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_nvp_pager) != null })
        val tabs = home.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager).adapter as NewsTabFragPagerAdapter
        assertTrue(idleUntil { tabs.count > 0 })
        assertEquals("the fixed tabs, then the server's categories in the sorter's order",
            listOf("热门", "推荐", "战神", "逆袭", "都市", "甜宠", "古装"), (0 until tabs.count).map { tabs.getTab(it).text })

        for (id in listOf(R.id.fl_reward_pendant_wallet_container, R.id.fl_reward_pendant_level_container)) {
            assertTrue("the reward SDK's wallet and level pendants", idleUntil(5) { home.findViewById<ViewGroup>(id).childCount == 1 })
        }

        // the server's categories change (逆天神医 becomes 神医) before the pull
        val dramas = org.json.JSONObject(File(data, "dramas.json").readText())
        (0 until dramas.getJSONArray("dramas").length()).map { dramas.getJSONArray("dramas").getJSONObject(it) }
            .first { it.getLong("id") == 1008L }.put("category", "神医")
        File(data, "dramas.json").writeText(dramas.toString())
        val categoryRequests = { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/skit/category/list/") } }
        val before = categoryRequests()
        val refresh = home.findViewById<View>(R.id.noun_drama_center_dprl_refresh)
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f,
                MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue("a pull refreshes the categories", idleUntil(5) { categoryRequests() == before + 1 })
        val pager = home.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager)
        assertTrue("the new category shows", idleUntil { pager.adapter!!.count == 8 })

        val grids = { views(home.window.decorView).filter { it.id == R.id.noun_drama_one_rv_recycler }.map { it as RecyclerView } }
        assertTrue(idleUntil { grids().isNotEmpty() && grids()[0].adapter!!.itemCount > 0 })
        val hot = grids()[0]
        assertEquals("a first page of 20", 20, hot.adapter!!.itemCount)
        hot.scrollToPosition(19)
        assertTrue("the second page follows the last item", idleUntil { hot.adapter!!.itemCount == 22 })
        hot.scrollToPosition(21)
        idleUntil(2) { false }
        assertEquals("no page after the last", 22, hot.adapter!!.itemCount)

        hot.getChildAt(0).performClick()
        assertEquals(NounDramaDetailActivity::class.java.name, nextStarted().component!!.className)
        home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar).performClick()
        assertEquals(NounDramaAuthorActivity::class.java.name, nextStarted().component!!.className)
        home.findViewById<View>(R.id.noun_drama_center_header_iv_search).performClick()
        assertEquals(NounDramaSearchActivity::class.java.name, nextStarted().component!!.className)

        assertTrue(DramaNavigator.handleSchemeUrl(home, "sslocal://noun/home?tab=home_page&category=%E9%83%BD%E5%B8%82"))
        HomeActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(home, nextStarted())
        idleUntil(2) { false }
        assertEquals("a route to a category selects it after the refresh", "都市", (pager.adapter as NewsTabFragPagerAdapter).getTab(pager.currentItem).text)
        data.deleteRecursively()
    }
}
