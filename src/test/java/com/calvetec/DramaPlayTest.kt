package com.calvetec

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.core.NounServiceImpl
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager
import com.bytedance.sdk.dp.core.vod.DPPlayerView
import com.bytedance.sdk.dp.model.Feed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The drama page plays the asked episode (its picker lists all its episodes), goes on to the next when it ends, and the server's history follows. */
@RunWith(RobolectricTestRunner::class)
class DramaPlayTest {

    private fun showSurfaces(root: View) {
        views(root).filterIsInstance<TextureView>().filter { it.getTag(R.id.vp) == null }.forEach {
            it.setTag(R.id.vp, true)
            it.surfaceTextureListener?.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        }
    }

    private fun history(): List<DPDrama>? {
        var result: List<DPDrama>? = null
        DPSdk.factory().getDramaHistory(1, 10, object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(dramas: List<DPDrama>, info: Map<String, Any>?) { result = dramas }
            override fun onError(code: Int, msg: String?) { result = emptyList() }
        })
        idleUntil(10) { result != null }
        return result
    }

    @Test
    fun theEpisodePlaysThenTheNextAndTheHistoryFollows() {
        startHome()
        NounServiceImpl.startMainActivity(RuntimeEnvironment.getApplication(), LaunchConfig(1, 1002L, 1))
        val detail = open(NounDramaDetailActivity::class.java, nextStarted())
        val playingEpisode = {
            showSurfaces(detail.window.decorView)
            val pager = views(detail.window.decorView).filterIsInstance<VerticalViewPager>().firstOrNull { it.isShown }
            val playing = views(detail.window.decorView).any { it is DPPlayerView && it.isPlaying }
            if (pager == null || !playing || pager.adapter!!.count == 0) 0
            else ((pager.adapter as com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2).getItemData(pager.currentItem) as Feed).drama.index
        }
        assertTrue("episode 1 plays", idleUntil { playingEpisode() == 1 })
        assertTrue("and is in the history", idleUntil { history()?.firstOrNull()?.let { it.id == 1002L && it.index == 1 } == true })
        detail.findViewById<TextView>(R.id.noun_drama_detail_tv_episodes).performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.noun_unlock_episodes_grid)
        assertEquals("the picker lists the drama's 25 episodes", 25, picker.adapter.count)
        ShadowDialog.getLatestDialog().dismiss()

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertTrue("episode 2 follows", idleUntil { playingEpisode() == 2 })
        assertTrue(detail.findViewById<TextView>(R.id.noun_drama_detail_tv_episodes).text.startsWith("第2集"))
        assertTrue("the history moves on", idleUntil { history()?.firstOrNull()?.let { it.id == 1002L && it.index == 2 } == true })
        assertEquals(2, StandIn.server.requests().count { it.endsWith("/dpsdk/v1/skit/history/record/") })
        // turned (made again with its intent), the drama page stays
        val turned = org.robolectric.Robolectric.buildActivity(NounDramaDetailActivity::class.java, detail.intent).setup().recreate().get()
        assertFalse("a turned drama page stays", turned.isFinishing)
    }
}
