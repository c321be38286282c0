package com.calvetec

import android.util.Log
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.internal.NounSdkApiReporter
import com.alralin.nounsdk.proguard.ads2.EcpmCallbackRegistry
import com.alralin.nounsdk.proguard.monitor.CrashHandler2
import com.alralin.nounsdk.proguard.resourcequery.ResourceQuery
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.sdk.dp.DPSdk
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** What a good start leaves running: the drama SDK, the init telemetry, the crash guard and the host's eCPM callback. */
@RunWith(RobolectricTestRunner::class)
class StartServicesTest {
    companion object {
        /** what reaches the handler that was in place before the start */
        val uncaught = mutableListOf<Throwable>()
    }

    @Before
    fun start() {
        if (NounSDK.isInitSuccess()) return
        StandIn.server
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        NounHolder.init(RuntimeEnvironment.getApplication())
        assertTrue(idleUntil { NounHolder.isNounSdkInitResult })
        assertTrue("init failed: ${NounHolder.errCode} ${NounHolder.errMsg}", NounSDK.isInitSuccess())
    }

    @Test
    fun theDramaSdkAndTheServersAreReached() {
        assertNotNull(DPSdk.factory())
        val paths = StandIn.server.requests()
        for (path in listOf("/access_token/register/wap/v4/", "/dpsdk/v1/settings/", "/sp/api/init/app_init_config",
                "/reward/customer/init/settings")) {
            assertTrue("$path in $paths", idleUntil(10) { StandIn.server.requests().any { it.endsWith(path) } })
        }
    }

    @Test
    fun theInitResultIsLoggedAndCrashesPassTheGuard() {
        val events = NounSdkApiReporter.getInstance().getEventParams(NounSdkApiReporter.EVENT_SDK_INIT)
        assertEquals(0, JSONObject(events.getString(events.length() - 1)).getInt(NounSdkApiReporter.KEY_ERROR_CODE))
        // the reward SDK's init, started (1) and, with the device id known, done (0)
        assertEquals(listOf(1, 0), appLogEvents().filter { it.optString("event") == "luckycat_monitor" }.map { it.getJSONObject("params") }
            .filter { it.optString("service") == "ug_sdk_luckycat_init" }.map { it.getInt("status") })

        val guard = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(guard is CrashHandler2)
        val crash = IllegalStateException("boom")
        guard!!.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, uncaught.single())
    }

    @Test
    fun aShownAdsEcpmReachesTheHost() {
        ShadowLog.clear()
        EcpmCallbackRegistry.notifyEcpm(EcpmInfo("pangle", "123.45", "102002", "reward_video"))
        idleUntil(2) { false }
        assertTrue(ShadowLog.getLogsForTag("NounHolder").any { it.type == Log.DEBUG && it.msg.contains("123.45") })
    }

    @Test
    fun aResourceWithoutAVersionRangeIsKept() {
        val list = ResourceQuery.parseResourceList("pangle_reward",
            JSONObject("""{"resource_list":{"js":[{"version":1,"url":"http://127.0.0.1/a.zip","md5":"m"}]}}"""))
        assertNull(list.resources["js"]!!.single().versionRange)
    }
}
