package com.calvetec

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new user's guides on Home: the timer guide, then the tap guide on the wallet; the feed overlay from the task page. */
@RunWith(RobolectricTestRunner::class)
class HomeGuidesTest {

    @Test
    fun theGuidesRunOnceInTurnAndTheTaskPageOpensTheFeedOverlay() {
        val home = startHome()
        val timerGuide = home.findViewById<View>(R.id.noun_guide_layout)
        assertTrue("the timer guide", idleUntil { timerGuide.visibility == View.VISIBLE })
        timerGuide.performClick()
        assertEquals(View.GONE, timerGuide.visibility)
        val tapLayer = home.findViewById<FrameLayout>(R.id.noun_guide_lottie_layout)
        assertTrue("the tap guide's animation", idleUntil(5) { tapLayer.childCount == 1 })
        assertTrue(tapLayer.getChildAt(0) is LottieAnimationView)
        tapLayer.getChildAt(0).performClick()
        assertEquals(0, tapLayer.childCount)

        LuckyCatConfigManager.getInstance().openSchema(home, "sslocal://opendp?type=4")
        val overlay = home.findViewById<View>(R.id.noun_guide_task_layout)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals(1, home.findViewById<android.support.v4.view.ViewPager>(R.id.vp).currentItem)
        overlay.performClick()
        assertTrue(home.findViewById<TextView>(R.id.noun_guide_tips).text.contains("下一集"))
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)
    }
}
