package com.calvetec

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetBannerParams
import com.bytedance.sdk.dp.DPWidgetBubbleParams
import com.bytedance.sdk.dp.DPWidgetInnerPushParams
import com.bytedance.sdk.dp.DPWidgetLiveCardParams
import com.bytedance.sdk.dp.DPWidgetTextChainParams
import com.bytedance.sdk.dp.DPWidgetUniversalParams
import com.bytedance.sdk.dp.DPVideoCardDislikeView
import com.bytedance.sdk.dp.DPWidgetVideoCardParams
import com.bytedance.sdk.dp.IDPVideoCardListener
import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams
import com.bytedance.sdk.dp.IDPElement
import com.bytedance.sdk.dp.IDPWidget
import com.bytedance.sdk.dp.ILiveListener
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager
import com.bytedance.sdk.dp.model.ev.BEDislike
import com.bytedance.sdk.dp.model.Feed
import com.bytedance.sdk.dp.service.live.DefaultDPLiveService
import com.bytedance.sdk.dp.service.live.IDPLiveInnerService
import com.bytedance.sdk.dp.utils.service.ServiceManager
import com.bytedance.sdk.dp.utils.bus.DPBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The drama SDK's other widgets, each made through DPSdk.factory() and shown from the stand-in server's feed. */
@RunWith(RobolectricTestRunner::class)
class DpWidgetsTest {

    private val titles = listOf("城市夜景延时", "猫咪的一天", "三分钟学会做蛋炒饭", "山间徒步记")

    private class Loaded : IDPWidgetFactory.Callback {
        var element: IDPElement? = null
        var error: String? = null
        override fun onSuccess(element: IDPElement) { this.element = element }
        override fun onError(code: Int, msg: String?) { error = "$code $msg" }
    }

    private fun load(call: (IDPWidgetFactory.Callback) -> Unit): IDPElement {
        val loaded = Loaded()
        call(loaded)
        check(idleUntil(10) { loaded.element != null || loaded.error != null }) { "no answer" }
        return loaded.element ?: error("load failed: ${loaded.error}")
    }

    private fun show(activity: FragmentActivity, view: View): List<String> {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        root.removeAllViews()
        root.addView(view, FrameLayout.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
        idleUntil(2) { false }
        return shownTexts(root)
    }

    /** The play page that a tap opened, its video views given a surface as the display would: the group ids it shows (the
     * videos it was handed, then the feed's). */
    private fun played(): List<Long> {
        val page = open(DPDrawPlayActivity::class.java, nextStarted())
        views(page.window.decorView).filterIsInstance<TextureView>()
            .forEach { it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280) }
        idleUntil(2) { false }
        val adapter = views(page.window.decorView).filterIsInstance<VerticalViewPager>().first().adapter as DrawAdapter2
        return (0 until adapter.count).mapNotNull { (adapter.getItemData(it) as? Feed)?.groupId }.also { page.finish() }
    }

    /** A live SDK that is ready at once; its room view shows the room's title. */
    private class ReadyLiveService : DefaultDPLiveService() {
        override fun prepareLive(callback: ILiveListener?) { callback?.onLiveInitResult(true) }
        override fun getLiveCardView(context: Context, widthDp: Int, heightDp: Int): View = TextView(context)
        override fun bindRoom(view: View?, roomId: String?, anchorId: String?, recId: String?, feedInfo: String?,
                              isMute: Boolean, isPortrait: Boolean, needDisableSlide: Boolean) {
            (view as TextView).text = JSONObject(roomId!!).getString("title")
        }
    }

    private fun hostWidget(widget: IDPWidget): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, widget.fragment).commitNow()
        idleUntil(1) { false }
        return host
    }

    @Test
    fun theWidgetsShowTheServersFeed() {
        startHome()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val factory = DPSdk.factory()
        // a device on Wi-Fi (Robolectric's network is EDGE, too weak for the play page, which then plays cached videos)
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        // video card: a horizontal list of the feed's videos
        val card = load { factory.loadVideoCard(DPWidgetVideoCardParams.obtain(), it) }
        val cardTexts = show(activity, card.view)
        assertTrue(cardTexts.toString(), cardTexts.containsAll(titles.take(2)))
        // a tap on its second video opens the play page with that video and the ones after it
        val cardList = views(card.view).filterIsInstance<RecyclerView>().first()
        cardList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf(7002L, 7003L, 7004L), played().take(3))
        // a host's own dislike view: the card still lists the feed
        val hostDislike = View(activity)
        val withDislike = load { factory.loadVideoCard(DPWidgetVideoCardParams.obtain().listener(object : IDPVideoCardListener() {
            override fun getVideoCardDislikeView() = object : DPVideoCardDislikeView() { override fun getDislikeView() = hostDislike }
        }), it) }
        assertTrue(show(activity, withDislike.view).containsAll(titles.take(2)))

        // single video card: the first video with its title
        val single = load { factory.loadVideoSingleCard(DPWidgetVideoSingleCardParams.obtain(), it) }
        assertTrue(show(activity, single.view).contains(titles[0]))
        single.view.performClick()
        assertEquals(7001L, played()[0])

        // components: banner, text chain, inner push, universal, bubble
        val banner = load { factory.loadBanner(DPWidgetBannerParams.obtain(), it) }
        assertEquals(titles[0], banner.title)
        assertTrue(show(activity, banner.view).contains(titles[0]))
        banner.view.performClick()
        assertEquals(7001L, played()[0])
        val feedRequests = { StandIn.server.requests().count { it.contains("/dpsdk/v1/feed/") } }
        val chain = load { factory.loadTextChain(DPWidgetTextChainParams.obtain(), it) }
        val chainTexts = show(activity, chain.view)
        assertTrue(chainTexts.toString(), chainTexts.size == 1 && chainTexts[0] in titles)
        chain.view.performClick()
        assertEquals(7001L + titles.indexOf(chainTexts[0]), played()[0])
        // the host refreshes the chain (IDPElement.refresh): it asks for the feed again
        val beforeRefresh = feedRequests()
        chain.refresh()
        assertTrue(idleUntil { feedRequests() > beforeRefresh })
        val push = load { factory.loadInnerPush(DPWidgetInnerPushParams.obtain(), it) }
        assertEquals(titles[0], push.title)
        assertEquals(titles[0], push.view.findViewById<TextView>(R.id.ttdp_push_title).text.toString())
        // the push view is hidden until the host shows it
        assertEquals(View.GONE, push.view.visibility)
        push.showInnerPush()
        assertEquals(View.VISIBLE, push.view.visibility)
        val universal = load { factory.loadUniversal(DPWidgetUniversalParams.obtain(), it) }
        universal.apiDatas[3].enterDetail()
        assertEquals(7004L, played()[0])
        assertTrue(load { factory.loadBubble(DPWidgetBubbleParams.obtain(), it) }.view != null)

        // live card: with the fallback live service (no live SDK) it never loads; with a live SDK that is ready,
        // the live square's rooms come under the follow header, the refresh toast counting them
        val before = feedRequests()
        val idle = hostWidget(factory.createLiveCard(DPWidgetLiveCardParams.obtain()))
        assertEquals(before, feedRequests())
        assertTrue(idle.findViewById<View>(R.id.ttdp_live_loading_view).isShown)
        ServiceManager.getInstance().registerService(IDPLiveInnerService::class.java, ReadyLiveService())
        val host = hostWidget(factory.createLiveCard(DPWidgetLiveCardParams.obtain()))
        val rooms = host.findViewById<RecyclerView>(R.id.ttdp_live_card_rv)
        assertTrue(idleUntil(10) { rooms.adapter!!.itemCount == 3 })
        assertEquals("为你推荐了2条内容", host.findViewById<Button>(R.id.ttdp_live_error_toast_text).text.toString())
        idleUntil(2) { false }
        assertTrue(shownTexts(rooms).toString(), shownTexts(rooms).containsAll(listOf("夜市美食直播", "猫咖日常直播")))

        // dislike, kept in step across widgets: the disliked video leaves the shown video card, and the banner,
        // given nothing in its place, shows its empty view
        show(activity, card.view)
        DPBus.getInstance().sendEvent(BEDislike().apply { removed = Feed().apply { groupId = 7001L } })
        idleUntil(1) { false }
        val afterDislike = shownTexts(activity.findViewById(android.R.id.content))
        assertTrue(afterDislike.toString(), titles[0] !in afterDislike && titles[1] in afterDislike)
        assertTrue(show(activity, banner.view).none { it == titles[0] })
    }
}
