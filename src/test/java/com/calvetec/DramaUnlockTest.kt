package com.calvetec

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.core.NounServiceImpl
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.noun_lite.R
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

/**
 * The deep link opens a drama at its episode; the free episodes play, a later one is locked until a reward video is
 * watched to its end (closing early leaves it locked), and then the server's unlock count of episodes opens.
 */
@RunWith(RobolectricTestRunner::class)
class DramaUnlockTest {

    private fun unlocked() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("noun_drama_progress", Context.MODE_PRIVATE).getInt("1002", 0)

    private fun rewards() = StandIn.server.requests().count { it.endsWith("/reward/customer/task/get_reward") }

    private fun watchAd(unlock: Dialog, toTheEnd: Boolean) {
        unlock.findViewById<View>(R.id.btn).performClick()
        val close = { (ShadowDialog.getLatestDialog() as Dialog).window!!.decorView.findViewWithTag<View>("ad_close") }
        assertTrue("the reward video shows", idleUntil { close() != null })
        if (toTheEnd) ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        close().performClick()
    }

    @Test
    fun theDeepLinkOpensTheEpisodeAndALockedOneUnlocksAfterTheRewardVideo() {
        val app = RuntimeEnvironment.getApplication()
        startHome()
        NounServiceImpl.startMainActivity(app, LaunchConfig(1, 1002L, 2))
        val detail = open(NounDramaDetailActivity::class.java, nextStarted())
        val episodes = detail.findViewById<TextView>(R.id.noun_drama_detail_tv_episodes)
        assertTrue(idleUntil { episodes.text.startsWith("第2集") })

        episodes.performClick()
        val picker = ShadowDialog.getLatestDialog() as Dialog
        val grid = picker.findViewById<GridView>(R.id.noun_unlock_episodes_grid)
        idleUntil(1) { false }
        val marks = shownTexts(picker.window!!.decorView)
        assertTrue(marks.toString(), marks.contains("2") && marks.contains("3 🔒"))
        grid.performItemClick(null, 2, 3)
        assertTrue("the unlock dialog", idleUntil { shownTexts((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).contains("看广告解锁短剧") })

        val unlock = ShadowDialog.getLatestDialog() as Dialog
        watchAd(unlock, toTheEnd = false)
        idleUntil(2) { false }
        assertEquals("closing early unlocks nothing", 0, rewards())
        assertEquals(0, unlocked())
        assertFalse(detail.isFinishing)

        assertTrue("the unlock dialog stays for another try", unlock.isShowing)
        watchAd(unlock, toTheEnd = true)
        assertTrue("the reward is asked for", idleUntil { rewards() == 1 })
        assertTrue("episodes 3 and 4 open", idleUntil { unlocked() == 4 })
        assertTrue("the unlock-progress popup lists custom_task_1's reward", idleUntil {
            shownTexts((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).contains("gold +100")
        })
    }
}
