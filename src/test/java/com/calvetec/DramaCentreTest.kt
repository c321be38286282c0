package com.calvetec

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.core.business.view.tab.NewsTabFragPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's drama centre: the categories as the sorter orders them, a category's grid page by page, its buttons. */
@RunWith(RobolectricTestRunner::class)
class DramaCentreTest {

    @Test
    fun theCategoriesAreSortedAndAGridPagesThroughAndOpensADrama() {
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_nvp_pager) != null })
        val tabs = home.findViewById<ViewPager>(R.id.noun_drama_center_nvp_pager).adapter as NewsTabFragPagerAdapter
        assertTrue(idleUntil { tabs.count > 0 })
        assertEquals("the fixed tabs, then the server's categories in the sorter's order",
            listOf("热门", "推荐", "战神", "逆袭", "都市", "甜宠", "古装"), (0 until tabs.count).map { tabs.getTab(it).text })

        for (id in listOf(R.id.fl_reward_pendant_wallet_container, R.id.fl_reward_pendant_level_container)) {
            assertTrue("the reward SDK's wallet and level pendants", idleUntil(5) { home.findViewById<ViewGroup>(id).childCount == 1 })
        }

        val categoryRequests = { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/skit/category/list/") } }
        val before = categoryRequests()
        val refresh = home.findViewById<View>(R.id.noun_drama_center_dprl_refresh)
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f,
                MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue("a pull refreshes the categories", idleUntil(5) { categoryRequests() == before + 1 })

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
    }
}
