package com.calvetec

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.alralin.nounsdk.core.debug.PpeHeaderStore
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.alralin.nounsdk.utils.NounPropertiesUtils
import com.bytedance.sdk.dp.DPDebugTools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Properties

/** A local-test build (nounsdk.properties local_test=true) has Home's debug tab: the app-log switch and the PPE headers. */
@RunWith(RobolectricTestRunner::class)
class DebugTabTest {

    @Test
    fun theDebugTabSwitchesTheAppLogPrintAndKeepsThePpeHeaders() {
        val properties = NounPropertiesUtils::class.java.getDeclaredField("mProperties").apply { isAccessible = true }
        (properties.get(NounPropertiesUtils.inst(RuntimeEnvironment.getApplication())) as Properties)
            .setProperty(NounPropertiesUtils.KEY_LOCAL_TEST, "true")
        val home = startHome()
        assertEquals(4, home.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        home.findViewById<ViewPager>(R.id.vp).currentItem = 3
        assertTrue(idleUntil { home.findViewById<View>(R.id.switch_applog_print) != null })

        home.findViewById<Switch>(R.id.switch_applog_print).isChecked = true
        assertTrue(DPDebugTools.sApplogPrint)
        assertEquals("埋点日志输出：打开，过滤：UploadFilter", home.findViewById<TextView>(R.id.tv_applog_print).text)

        home.findViewById<View>(R.id.btn_ppe).performClick()
        assertEquals("ppe_pangle_reward_api", PpeHeaderStore.getPpeHeader())
        assertEquals("ppe_pangle_reward_api", NetworkHelper.getDebugHeaders()["x-tt-env"])
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("debug_noun_settings", 0)
        println("kept: " + kept.all)
        home.findViewById<View>(R.id.btn_clear_ppe).performClick()
        assertEquals(null, NetworkHelper.getDebugHeaders()["x-tt-env"])
    }
}
