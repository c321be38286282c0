package com.calvetec

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.alralin.nounsdk.core.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Later starts: no privacy dialog, the start after the delay; without a network the error view, then a retry. */
@RunWith(RobolectricTestRunner::class)
class LaterStartTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val connectivity get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    @Test
    fun withoutANetworkTheErrorShowsAndARetryStartsOnceItIsBack() {
        StandIn.server
        app.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE).edit().putBoolean("FIRST_START", false).commit()
        connectivity.clearAllNetworks()
        connectivity.setActiveNetworkInfo(null)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowAlertDialog.getLatestDialog())
        val errorRoot = splash.findViewById<View>(R.id.splash_net_error_ll_root)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1800))
        assertEquals(View.GONE, errorRoot.visibility)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.VISIBLE, errorRoot.visibility)

        splash.findViewById<View>(R.id.splash_net_error_tv_retry).performClick()
        assertEquals("a retry without a network keeps the error", View.VISIBLE, errorRoot.visibility)

        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
            true, NetworkInfo.State.CONNECTED)
        connectivity.addNetwork(ShadowNetwork.newInstance(1), wifi)
        connectivity.setActiveNetworkInfo(wifi)
        splash.findViewById<View>(R.id.splash_net_error_tv_retry).performClick()
        assertEquals(View.GONE, errorRoot.visibility)
        assertTrue(idleUntil { splash.isFinishing })
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
