package com.calvetec

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.core.debug.PpeHeaderStore
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.utils.NounPropertiesUtils
import com.bytedance.alralin.reward.api.RedConfig
import com.bytedance.alralin.reward.api.RewardConfig
import com.bytedance.sdk.dp.DPDebugTools
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.ug.sdk.detect.ui.UnitMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Properties

/**
 * A local-test build (nounsdk.properties local_test=true) has Home's debug tab: the app-log switch and the PPE headers;
 * its host config says debug, so Home shows the debug units' floating entry.
 */
@RunWith(RobolectricTestRunner::class)
class DebugTabTest {

    /** The host starts nounsdk as NounHolder does, but with its config saying debug; the app's own start then joins it. */
    private fun hostStartsWithDebug() {
        val app = RuntimeEnvironment.getApplication()
        StandIn.server
        val dp = DPSdkConfig.Builder().debug(true).luckConfig(DPSdkConfig.LuckConfig().application(app).enableLuck(false)).build()
        val reward = RewardConfig.Builder().siteId("YOUR_SITE_ID").appId("YOUR_APP_ID").debug(true)
            .redConfig(RedConfig.Builder().build()).initDpSDK(false).build()
        NounSDK.init(NounSdkConfig(app, "YOUR_SITE_ID", "YOUR_APP_ID", dp, "SDK_Setting_YOUR_SITE_ID.json", reward)
            .apply { debug = true }, null)
        assertTrue(idleUntil { NounSDK.isInitSuccess() })
    }

    @Test
    fun theDebugTabSwitchesTheAppLogPrintAndKeepsThePpeHeaders() {
        val properties = NounPropertiesUtils::class.java.getDeclaredField("mProperties").apply { isAccessible = true }
        (properties.get(NounPropertiesUtils.inst(RuntimeEnvironment.getApplication())) as Properties)
            .setProperty(NounPropertiesUtils.KEY_LOCAL_TEST, "true")
        hostStartsWithDebug()
        val home = startHome()
        assertTrue("the debug units' floating entry", shownTexts(home.window.decorView).contains("积分调试"))
        views(home.window.decorView).first { it is TextView && it.text == "积分调试" }.performClick()
        assertTrue("a tap opens the units", generateSequence { shadowOf(home).nextStartedActivity }
            .any { it.component?.className == UnitMainActivity::class.java.name })
        assertEquals(4, home.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        home.findViewById<ViewPager>(R.id.vp).currentItem = 3
        assertTrue(idleUntil { home.findViewById<View>(R.id.switch_applog_print) != null })

        home.findViewById<Switch>(R.id.switch_applog_print).isChecked = true
        assertTrue(DPDebugTools.sApplogPrint)
        assertEquals("埋点日志输出：打开，过滤：UploadFilter", home.findViewById<TextView>(R.id.tv_applog_print).text)

        home.findViewById<View>(R.id.btn_ppe).performClick()
        assertEquals("ppe_pangle_reward_api", PpeHeaderStore.getPpeHeader())
        assertEquals("ppe_pangle_reward_api", NetworkHelper.getDebugHeaders()["x-tt-env"])
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("debug_noun_settings", Context.MODE_PRIVATE)
        println("kept: " + kept.all)
        home.findViewById<View>(R.id.btn_clear_ppe).performClick()
        assertEquals(null, NetworkHelper.getDebugHeaders()["x-tt-env"])
    }
}
