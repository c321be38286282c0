package com.calvetec

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity
import com.bytedance.sdk.dp.core.business.budraw.comment.DPCommentInputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** The drama SDK's screens kept in step: a news detail's comment counted in the news list, its short link copied; the network receiver. */
@RunWith(RobolectricTestRunner::class)
class DpReactionsTest {

    private fun row(rv: RecyclerView, title: String): View =
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { title in shownTexts(it) }

    private fun network(type: Int) {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idleUntil(1) { false }
    }

    @Test
    fun commentsAndNetworkChangesReachTheOtherScreens() {
        startHome()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DPSdk.factory().createNewsOneTab(DPWidgetNewsParams.obtain()).fragment).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.ttdp_news_rv)
        assertTrue(idleUntil(10) { (list.adapter?.itemCount ?: 0) >= 4 })
        idleUntil(1) { false }
        val count = row(list, "故宫雪景美如画").findViewById<TextView>(R.id.ttdp_news_comment_count)
        assertEquals("56", count.text.toString())

        // a comment written on the article's detail page: the list's row counts it
        row(list, "故宫雪景美如画").performClick()
        val text = open(DPNewsDetailActivity::class.java, nextStarted()).also { idleUntil(2) { false } }
        (views(text.window.decorView).first { it.id == R.id.ttdp_input_hint }.parent.parent as View).performClick()
        val input = ShadowDialog.getLatestDialog() as DPCommentInputDialog
        idleUntil(1) { false }
        input.findViewById<EditText>(R.id.et_input).setText("雪中故宫真美")
        input.findViewById<View>(R.id.iv_submit).performClick()
        assertTrue(idleUntil(10) { count.text.toString() == "57" })
        assertTrue(StandIn.server.requests().contains("POST /dpsdk/v1/comment/add/"))
        // its share menu copies the article's short link
        (views(text.window.decorView).first { it.id == R.id.ttdp_news_detail_like_text && (it as TextView).text == "分享" }.parent.parent as View).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ttdp_share_item_copy).performClick()
        val clip = (text.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.toString(), clip.startsWith(StandIn.server.baseUrl() + "/s/"))
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // a video article's page: the network receiver tells it of a change to a mobile network, which it warns of
        list.scrollToPosition(3)
        idleUntil(1) { false }
        row(list, "一分钟看懂个税新规").performClick()
        open(DPNewsDetailActivity::class.java, nextStarted()).also { idleUntil(2) { false } }
        network(ConnectivityManager.TYPE_WIFI)
        ShadowToast.reset()
        network(ConnectivityManager.TYPE_WIFI)
        assertNull(ShadowToast.getTextOfLatestToast())
        network(ConnectivityManager.TYPE_MOBILE)
        assertEquals("当前为非Wi-Fi环境，请注意流量消耗", ShadowToast.getTextOfLatestToast())
    }
}
