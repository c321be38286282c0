package com.calvetec

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.utils.ApiHost
import com.alralin.nounsdk.core.home.HomeActivity
import com.bytedance.ug.sdk.luckycat.impl.localpush.LocalPushView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File
import java.net.ServerSocket

/**
 * A failed start reports its code and message, the splash shows the message, and a retry starts again (the reward SDK
 * only once).
 */
@RunWith(RobolectricTestRunner::class)
class FailedStartTest {

    /** The local push banners now in a window. */
    private fun banners(): Int {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<*>).count { it is LocalPushView }
    }

    @Test
    fun aFailedInitStepShowsItsMessageAndARetryStartsAgain() {
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(ApiHost.PROPERTY, "http://127.0.0.1:$port")
        RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE).edit()
            .putBoolean("FIRST_START", false).commit()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue("the server being down fails the start", idleUntil { NounHolder.isNounSdkInitResult })
        assertEquals(NounErrorCode.ERROR_DPSDK, NounHolder.errCode)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.splash_net_error_ll_root).visibility)
        assertEquals(NounHolder.errMsg, splash.findViewById<TextView>(R.id.splash_net_error_tv_msg).text.toString())

        val server = StandInServer(File("stubs/standin/data")).start(port)
        try {
            splash.findViewById<View>(R.id.splash_net_error_tv_retry).performClick()
            assertTrue("retry: ${NounHolder.errCode} ${NounHolder.errMsg}", idleUntil { splash.isFinishing })
            val next = shadowOf(splash).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, next.component!!.className)

            // the reward SDK started once: Home shows one local push banner, not one a start
            Robolectric.buildActivity(HomeActivity::class.java, next).setup()
            assertTrue("a banner shows", idleUntil { banners() > 0 })
            idleUntil(3) { false }
            assertEquals(1, banners())
            // the reward settings that the failed start missed are asked for again, and the resource list after them
            val asked = { path: String -> server.requests().any { it.contains(path) } }
            assertTrue(server.requests().toString(), idleUntil { asked("/reward/customer/init/settings") && asked("h5_resource/query_list") })
        } finally {
            server.stop()
        }
    }
}
