package com.calvetec

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.widget.Button
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity
import com.bytedance.sdk.dp.core.business.bunative.BaseNativeData
import com.bytedance.sdk.dp.core.business.bunewsdetail.NewsDetailParams
import com.bytedance.sdk.dp.core.business.push.PushPresenter
import com.bytedance.sdk.dp.model.Feed
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drama SDK's news tabs and single news tab through DPSdk.factory(), news opened from host data, pushed news. */
@RunWith(RobolectricTestRunner::class)
class DpNewsTest {

    private fun host(widget: IDPWidget): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget.fragment).commitNow()
        idleUntil(1) { false }
        return host
    }

    private fun toast(host: FragmentActivity) = host.findViewById<Button>(R.id.ttdp_news_error_toast_text).text.toString()

    private fun row(rv: RecyclerView, title: String): View =
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { title in shownTexts(it) }

    @Test
    fun newsTabsShowTheServersNews() {
        startHome()
        val factory = DPSdk.factory()

        // tabs: the channels of the settings; the first page, the stick item marked, the refresh toast counting it
        val tabs = factory.createNewsTabs(DPWidgetNewsParams.obtain())
        val host = host(tabs)
        val rv = host.findViewById<RecyclerView>(R.id.ttdp_news_rv)
        assertTrue(idleUntil(10) { rv.adapter?.itemCount == 4 })
        assertEquals("为你推荐了4条内容", toast(host))
        assertFalse("the loaded list is not covered by the error view", host.findViewById<View>(R.id.ttdp_news_error_view).isShown)
        val shown = shownTexts(host.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("推荐", "科技", "置顶", "全国冬季安全生产会议召开", "今冬首场寒潮来袭 多地降温")))
        // paging: scrolled down, the next page comes under; a refresh with nothing new says so
        rv.scrollBy(0, 400)
        assertTrue(idleUntil(10) { rv.adapter?.itemCount == 6 })
        (tabs as com.bytedance.sdk.dp.core.business.base.FragProxy).refresh()
        assertTrue(idleUntil(10) { toast(host) == "暂无更新，休息一会儿" })

        // one tab: the host's native news item as its banner on top; a dislike label sent to the server takes the item
        // out; tapping an item opens its detail
        val banner = BaseNativeData(Feed().apply { groupId = 880001L; title = "春运首日铁路发送旅客超千万" }, "__all__")
        val one = host(factory.createNewsOneTab(DPWidgetNewsParams.obtain().apply { mRoundCornerStyle = true; mBannerDatas = listOf<IDPNativeData>(banner) }))
        val list = one.findViewById<RecyclerView>(R.id.ttdp_news_rv)
        assertTrue(idleUntil(10) { list.adapter?.itemCount == 5 })
        idleUntil(1) { false }
        assertFalse(one.findViewById<View>(R.id.ttdp_news_error_view).isShown)
        assertTrue(shownTexts(list.getChildAt(0)).contains(banner.title))
        row(list, "今冬首场寒潮来袭 多地降温").findViewById<View>(R.id.ttdp_news_item_dislike).performClick()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is android.widget.TextView && it.text == "不感兴趣" }.performClick()
        assertTrue(idleUntil(10) { list.adapter?.itemCount == 4 })
        assertEquals("将减少此类内容推荐", ShadowToast.getTextOfLatestToast())
        assertTrue(StandIn.server.requests().any { it.contains("/dpsdk/v1/user/action/") })
        idleUntil(1) { false }
        row(list, "故宫雪景美如画").performClick()
        assertEquals(DPNewsDetailActivity::class.java.name, nextStarted().component!!.className)

        // news from host data: opened when whole, refused when empty or missing its source fields
        val codes = mutableListOf<Int>()
        val item = JSONObject().put("group_id", 990006).put("item_id", 990006).put("cell_type", 0).put("title", "地铁新线今日开通")
            .put("category_name", "__all__").put("from_user_id", "u1").put("from_user_type", 1)
        factory.enterNews(DPWidgetNewsParams.obtain(), Base64.encodeToString(item.toString().toByteArray(), Base64.NO_WRAP)) { c, _ -> codes += c }
        assertEquals(DPNewsDetailActivity::class.java.name, nextStarted().component!!.className)
        factory.enterNews(DPWidgetNewsParams.obtain(), "") { c, _ -> codes += c }
        item.remove("from_user_id")
        factory.enterNews(DPWidgetNewsParams.obtain(), Base64.encodeToString(item.toString().toByteArray(), Base64.NO_WRAP)) { c, _ -> codes += c }
        assertEquals(listOf(0, -1, -2), codes)

        // pushed news: the server's item for the push group id
        var pushed: Feed? = null
        PushPresenter(NewsDetailParams.obtain().pushGroupId("990003").category("__all__")) { pushed = it }.load()
        assertTrue(idleUntil(10) { pushed != null })
        assertEquals("故宫雪景美如画", pushed!!.title)
    }
}
