package com.calvetec

import android.content.ClipboardManager
import android.content.Context
import android.graphics.SurfaceTexture
import android.support.v4.view.ViewPager
import android.view.TextureView
import android.view.View
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager
import com.bytedance.sdk.dp.core.vod.DPPlayerView
import com.bytedance.sdk.dp.model.Feed
import com.bytedance.ug.sdk.luckycat.api.ILuckyCatService
import com.bytedance.ug.sdk.luckycat.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * A video page's gold pendant; the feed tab: a video plays, a like reaches the server, its link is copied, the next
 * item (a drama) swipes in and plays, the timer pendant runs while playing.
 */
@RunWith(RobolectricTestRunner::class)
class DrawFeedTest {

    /** Robolectric draws nothing: hand every video view a surface, as the display would. */
    private fun showSurfaces(root: View) {
        views(root).filterIsInstance<TextureView>().filter { it.getTag(R.id.vp) == null }.forEach {
            it.setTag(R.id.vp, true)
            it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        }
    }

    @Test
    fun theFeedPlaysLikesSwipesAndTimesThePlaying() {
        val home = startHome()
        val luckyCat = ServiceManager.getInstance().getService(ILuckyCatService::class.java)
        assertNotNull("a video page's gold pendant, asked before anything plays", luckyCat.createPendantView(home, "video"))
        home.findViewById<ViewPager>(R.id.vp).currentItem = 1
        val draw = { views(home.window.decorView).filterIsInstance<VerticalViewPager>().firstOrNull { it.isShown } }
        assertTrue("the feed loads", idleUntil { (draw()?.adapter?.count ?: 0) > 1 })
        val pager = draw()!!
        val adapter = pager.adapter as DrawAdapter2
        val item = { i: Int -> adapter.getItemData(i) as Feed }
        assertTrue("a video first", item(0).isType4Video)
        assertTrue("a drama next", item(1).isType4Drama)

        val playing = { views(pager).filterIsInstance<DPPlayerView>().filter { it.isPlaying } }
        assertTrue("the video plays", idleUntil { showSurfaces(pager); playing().size == 1 })

        val digg = { StandIn.server.requests().count { it.endsWith("/dpsdk/v1/action/digg/") } }
        views(pager).first { it.id == R.id.ttdp_draw_item_like_button && it.isShown }.performClick()
        assertTrue("the like reaches the server", idleUntil(5) { digg() == 1 })
        views(pager).first { it.id == R.id.ttdp_draw_item_share && it.isShown }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ttdp_share_item_copy).performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue("share, copy link: the short link", idleUntil(5) {
            clipboard.primaryClip?.getItemAt(0)?.text?.startsWith(StandIn.server.baseUrl() + "/s/") == true })

        pager.currentItem = 1
        assertTrue("the drama swipes in and plays", idleUntil {
            showSurfaces(pager)
            playing().size == 1 && playing()[0].id == R.id.ttdp_draw_drama_player
        })

        val timer = { views(home.window.decorView).firstOrNull { it is ITimerPendantView && it.isShown } }
        assertTrue("the timer pendant", idleUntil { timer() != null })
        val texts = { shownTexts(timer()) }
        val before = texts()
        assertTrue("the timer runs while the drama plays", idleUntil(5) { texts() != before })

        home.findViewById<ViewPager>(R.id.vp).currentItem = 0
        assertTrue("leaving the tab pauses", idleUntil { playing().isEmpty() })
        idleUntil(1) { false }
        val paused = texts()
        idleUntil(3) { false }
        assertEquals("the timer stops while paused", paused, texts())
    }
}
