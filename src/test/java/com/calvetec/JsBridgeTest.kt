package com.calvetec

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.ValueCallback
import android.webkit.WebView
import com.alralin.nounsdk.api.utils.ApiHost
import com.alralin.nounsdk.proguard.adcontrol.ScreenAdQuota
import com.alralin.nounsdk.proguard.bridge.LoadingViewHolder
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import com.bytedance.applog.AppLog
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.LuckycatJsBridgeHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A page of the reward browser calls native methods through the bridge's JS interface ("JS2NativeBridge") with a name,
 * JSON params and a callback id, and reads the answers the bridge sends back into the page.
 */
@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    companion object {
        var started = false
    }

    /** The page's WebView: it keeps every message the bridge sends into the page. */
    class PageWebView(context: Context) : WebView(context) {
        val messages = mutableListOf<JSONObject>()

        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            val arg = script.substringAfter("_handleMessageFromApp(").removeSuffix(")")
            messages += JSONObject(JSONArray("[$arg]").getString(0))
        }
    }

    private lateinit var activity: Activity
    private lateinit var page: PageWebView
    /** Kept as the browser page keeps it: the bridge's context holds it and its view listener weakly. */
    private lateinit var helper: LuckycatJsBridgeHelper
    private var nextId = 0

    @Before
    fun openPage() {
        if (!started) {
            startHome()
            started = true
        }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        page = PageWebView(activity)
        activity.setContentView(page)
        val viewListener = object : IViewListener {
            override val webview: WebView get() = page
            override fun interceptClose() = false
            override fun updatePageState(ready: Boolean, fcp: Long) {}
        }
        helper = LuckycatJsBridgeHelper(activity, page, viewListener, XContextProviderFactory())
        helper.onWebViewCreated(ApiHost.base("https://reward-api.partner.example") + "/luckycat/open_fission_falcon/page/task")
        helper.onResume()
    }

    /** What the page does: one message to the JS interface. */
    private fun send(message: String) {
        val bridge = shadowOf(page).getJavascriptInterface("JS2NativeBridge")!!
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }.invoke(bridge, message)
    }

    private fun answers(id: String) = page.messages.filter { it.optString("callbackId") == id }

    /** Calls [name] as a page would and waits for the answer the page gets: {code, msg, data}. */
    private fun call(name: String, params: JSONObject = JSONObject()): JSONObject {
        val id = "cb" + nextId++
        send(JSONObject().put("name", name).put("params", params).put("callbackId", id).toString())
        assertTrue("$name answers", idleUntil(10) { answers(id).isNotEmpty() })
        return answers(id).first().getJSONObject("data")
    }

    @Test
    fun accountMethodsAnswerTheLoginStateAndTheUser() {
        val config = LuckyCatConfigManager.getInstance()
        val login = call("luckycatIsLogin")
        assertEquals(1, login.getInt("code"))
        assertEquals(if (config.isLoggedIn) 1 else 0, login.getJSONObject("data").getInt("is_login"))

        val user = call("luckycatGetUserInfo")
        assertEquals(1, user.getInt("code"))
        assertEquals(config.uid, user.getJSONObject("data").getLong("uid"))

        val common = call("luckycatAppCommonParams")
        assertEquals(1, common.getInt("code"))
        val page = JSONObject(common.getJSONObject("data").getString("page_status"))
        assertTrue(page.getBoolean("page_is_attach"))
        assertTrue(common.getJSONObject("data").has("alralin_user_info"))
    }

    @Test
    fun uiMethodsShowToastsLoadingAndCloseThePage() {
        assertEquals(1, call("luckycatToast", JSONObject().put("text", "已领取")).getInt("code"))
        idleUntil(1) { false }
        assertEquals("已领取", ShadowToast.getTextOfLatestToast())

        assertEquals(1, call("luckycatShowLoading", JSONObject().put("title", "加载中")).getInt("code"))
        val loading = LoadingViewHolder.loadingView!!
        assertTrue(loading.isShowing)
        assertEquals(1, call("luckycatHideLoading").getInt("code"))
        assertFalse(loading.isShowing)

        assertEquals(1, call("luckycatSetTitle", JSONObject().put("title", "任务")).getInt("code"))
        assertEquals("任务", activity.title)

        assertEquals(1, call("luckycatClose").getInt("code"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun adAndRewardMethodsStartTheVideoAndBroadcast() {
        val missing = call("luckycatShowRewardVideoAd")
        assertEquals(2, missing.getInt("code"))
        assertEquals(90031, missing.getJSONObject("data").getInt("error_code"))

        val show = call("luckycatShowRewardVideoAd", JSONObject().put("data", JSONObject().put("ad_rit", "102002")))
        assertEquals(1, show.getInt("code"))
        assertTrue(show.getJSONObject("data").getBoolean("is_new_version"))
        // the full-screen ad, called from the task page once the reward settings have come
        page.loadUrl(ApiHost.base("https://reward-api.partner.example") + "/luckycat/open_fission_falcon/page/task")
        assertTrue(idleUntil(10) { ScreenAdQuota.getShowProbability() == 100L })
        val screen = call("luckycatShowScreenAd")
        assertEquals(screen.toString(), 1, screen.getInt("code"))

        val broadcast = call("broadcast", JSONObject().put("eventName", "notify_reward_change")
            .put("data", JSONObject().put("is_need_query_reward", false).put("coin", 10).put("cash", 0)))
        assertEquals(1, broadcast.getInt("code"))
    }

    @Test
    fun deviceMethodsAnswerDeviceAppsAndPermissions() {
        val device = call("luckycatGetDeviceInfo").getJSONObject("data")
        assertEquals(LuckyCatConfigManager.getInstance().deviceId ?: "", device.getString("device_id"))
        assertTrue(device.has("os_version"))

        val own = RuntimeEnvironment.getApplication().packageName
        val apps = call("luckycatCheckInstalledApps", JSONObject().put("pkg_list", JSONArray().put(own).put("com.not.installed")))
        assertEquals(1, apps.getInt("code"))
        val installed = apps.getJSONObject("data").getJSONObject("apps_installed")
        assertEquals(1, installed.getInt(own))
        assertEquals(0, installed.getInt("com.not.installed"))

        val permission = call("luckycatCheckPermission", JSONObject().put("data", JSONObject().put("permission", "calendar")))
        assertEquals(1, permission.getInt("code"))
        assertEquals("denied", permission.getJSONObject("data").getString("status"))

        assertTrue(call("luckycatGetStatusBarHeight").getJSONObject("data").has("status_bar_height"))
        assertTrue(call("luckycatPageVisibility").getJSONObject("data").getBoolean("visible"))
    }

    @Test
    fun xBridgeMethodsAnswerThroughTheHostDepends() {
        val app = RuntimeEnvironment.getApplication()
        val info = call("x.getAppInfo").getJSONObject("data")
        assertEquals(AppLog.getDid() ?: "", info.getString("deviceId"))
        assertEquals(app.applicationInfo.loadLabel(app.packageManager).toString(), info.getString("appName"))
    }

    @Test
    fun navigationMethodsOpenUrlsAndRedirectThePage() {
        val url = "https://www.example.com/activity"
        assertEquals(1, call("luckycatOpenUrl", JSONObject().put("url", url)).getInt("code"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)

        val next = ApiHost.base("https://reward-api.partner.example") + "/luckycat/page/next"
        assertEquals(1, call("luckycatRedirect", JSONObject().put("url", next)).getInt("code"))
        assertEquals(next, shadowOf(page).lastLoadedUrl)

        val canIUse = call("luckycatCanIUse", JSONObject().put("data", JSONObject().put("method", "luckycatOpenUrl")))
        assertTrue(canIUse.getJSONObject("data").getBoolean("isAvailable"))
    }

    @Test
    fun theRuntimeAnswersUnknownMethodsBadParamsAndEachCallOnce() {
        val unknown = call("luckycatNoSuchMethod")
        assertEquals(-2, unknown.getInt("code"))
        assertTrue(unknown.getString("msg").contains("not registered"))

        val bad = call("luckycatCopyText")
        assertEquals(0, bad.getInt("code"))
        assertEquals("text is empty", bad.getString("msg"))

        val before = page.messages.size
        send("not json")
        send(JSONObject().put("params", JSONObject()).put("callbackId", "x").toString())
        idleUntil(1) { false }
        assertEquals("a message without a name gets no answer", before, page.messages.size)

        call("luckycatIsLogin")
        call("luckycatSendSdkDebugInfo", JSONObject().put("data", JSONObject().put("level", "info").put("msg", "hi")))
        idleUntil(1) { false }
        for (id in page.messages.map { it.optString("callbackId") }.filter { it.isNotEmpty() }) {
            assertEquals("answers to $id", 1, answers(id).size)
        }
    }
}
