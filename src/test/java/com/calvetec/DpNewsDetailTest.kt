package com.calvetec

import android.app.Dialog
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetNewsParams
import com.bytedance.sdk.dp.DPWidgetVideoParams
import com.bytedance.sdk.dp.IDPNativeCpsDataListener
import com.bytedance.sdk.dp.IDPNativeData
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity
import com.bytedance.sdk.dp.core.business.bunative.DPNativeDataManager
import com.bytedance.sdk.dp.core.business.privacy.DPPrivacySettingActivity
import com.bytedance.sdk.dp.core.business.view.digg.MultiDiggView
import com.bytedance.sdk.dp.core.business.web.DPWebView
import com.bytedance.sdk.dp.core.settings.SettingData
import com.bytedance.sdk.dp.core.util.LikeCache
import com.bytedance.sdk.dp.core.vod.DPPlayerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drama SDK's native data for a host's own lists, the news detail pages it opens, and the privacy dialog. */
@RunWith(RobolectricTestRunner::class)
class DpNewsDetailTest {

    private class Loaded : IDPNativeData.DPNativeDataListener {
        var list: List<IDPNativeData>? = null
        override fun onDPNativeDataLoad(list: List<IDPNativeData>) { this.list = list }
        override fun onDPError(code: Int, msg: String?) = error("$code $msg")
    }

    private fun load(call: (IDPNativeData.DPNativeDataListener) -> Unit): List<IDPNativeData> =
        Loaded().also { call(it); check(idleUntil(10) { it.list != null }) }.list!!

    private fun detail(data: IDPNativeData): DPNewsDetailActivity {
        data.enterDetail()
        return open(DPNewsDetailActivity::class.java, nextStarted()).also { idleUntil(2) { false } }
    }

    private fun tap(v: View) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun button(page: DPNewsDetailActivity, text: String) = views(page.window.decorView)
        .first { it.id == R.id.ttdp_news_detail_like_text && (it as TextView).text == text }.parent.parent as View

    @Test
    fun nativeDataOpensTheNewsDetailPages() {
        startHome()
        val manager = DPNativeDataManager.build()
        val news = load { manager.loadNews(DPWidgetNewsParams.obtain(), it) }
        assertEquals(listOf("春运首日铁路发送旅客超千万", "航拍黄河冰凌奇观"), news.take(2).map { it.title })
        val videos = load { manager.loadVideo(DPWidgetVideoParams.obtain().apply { mChannel = "channel_banner" }, it) }
        assertEquals("城市夜景延时", videos[0].title)
        videos[0].enterDetail()
        assertTrue("a native video opens its play page", generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .any { it.component?.className == DPDrawPlayActivity::class.java.name })
        var cps: String? = null
        manager.loadCpsProducts(JSONObject().put("keyword", "保温"), object : IDPNativeCpsDataListener {
            override fun onDPCpsDataLoad(data: String) { cps = data }
            override fun onDPError(code: Int, msg: String?) = error("$code $msg")
        })
        assertTrue(idleUntil(10) { cps != null })
        assertEquals(2, JSONObject(cps!!).getJSONArray("products").length())

        // a text article: its page in the WebView, the related news from the server under it
        val text = detail(news[0])
        val web = text.findViewById<DPWebView>(R.id.ttdp_detail_text_web_news)
        assertTrue(shadowOf(web).lastLoadedUrl.contains("/dpsdk/v1/news/article/880001/"))
        assertTrue(idleUntil(5) { shownTexts(text.window.decorView).contains("冬季养生的五个小习惯") })
        assertTrue(StandIn.server.requests().any { it.contains("/dpsdk/v1/news/related/880001/") })

        // like bursts through the digg view and is kept; favour is kept and told
        tap(button(text, "点赞"))
        assertTrue(LikeCache.inst().isLike(880001))
        assertTrue(views(text.window.decorView).any { it is MultiDiggView })
        button(text, "收藏").performClick()
        assertTrue(LikeCache.inst().isFavor(880001))
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())

        // a video article plays; its menu leads to the privacy settings, where turning off asks first
        val video = detail(news[1])
        views(video.window.decorView).filterIsInstance<TextureView>()
            .forEach { it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), 1280, 720) }
        assertTrue(idleUntil(5) { views(video.window.decorView).any { it is DPPlayerView && it.isPlaying } })
        video.findViewById<View>(R.id.ttdp_detail_video_more).performClick()
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.ttdp_share_item_privacy).performClick()
        val privacy = open(DPPrivacySettingActivity::class.java, nextStarted())
        val rec = views(privacy.window.decorView).filterIsInstance<Switch>().first()
        rec.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ttdp_tv_cancel).performClick()
        assertTrue(rec.isChecked && SettingData.getInstance().personalRec == 1)
        rec.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ttdp_tv_settle).performClick()
        assertEquals(0, SettingData.getInstance().personalRec)
    }
}
