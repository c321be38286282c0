package com.calvetec

import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.webkit.WebView
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.luckycat.api.base.FragmentV4
import com.alralin.nounsdk.proguard.calendar.UrlRouter
import com.bytedance.ug.sdk.luckycat.impl.browser.BaseBrowserFragment
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity
import com.alralin.nounsdk.proguard.config2.LuckyCatManager
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.luckycat.api.model.CheckRewardResult
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.luckycat.api.new_pendant.PendantConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Home's third tab is the reward SDK's task tab: the task page of the reward server in the reward browser, with the
 * reward bridge bound to it. A task claimed from the page (the bridge's request, then its award toast) is paid into
 * the user's wallet once and shown. The page opened as a link shows in the reward browser, with the bridge too.
 */
@RunWith(RobolectricTestRunner::class)
class RewardTaskTabTest {

    private fun gold(): Int {
        val page = JSONObject(post("/reward/customer/take_cash/page", "device_id" to AppLog.getDid()))
        val list = page.getJSONObject("data").getJSONArray("reward_data_list")
        return (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("reward_type") == "gold" }
            .getInt("reward_amount")
    }

    private fun rewards() = StandIn.server.requests().count { it.endsWith("/reward/customer/task/get_reward") }

    /** What the page's script does: a call through the bridge's JS interface, as its JSON message. */
    private fun pageCalls(bridge: Any, name: String, params: JSONObject, callbackId: String) {
        val message = JSONObject().put("name", name).put("params", params).put("callbackId", callbackId)
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }.invoke(bridge, message.toString())
    }

    /** The callback message of [callbackId] that the bridge sent back into the page, if any yet. */
    private fun callbackOf(webView: WebView, callbackId: String): JSONObject? {
        val script = shadowOf(webView).lastEvaluatedJavascript ?: return null
        val quoted = script.substringAfter("_handleMessageFromApp(", "").removeSuffix(")")
        if (quoted.isEmpty()) return null
        val message = JSONObject(org.json.JSONTokener(quoted).nextValue() as String)
        return message.takeIf { it.optString("callbackId") == callbackId }
    }

    @Test
    fun theTaskTabShowsTheTaskPageWithItsBridgeAndATaskRewardIsPaidAndShown() {
        val home = startHome()
        home.findViewById<ViewPager>(R.id.vp).currentItem = 2
        val tab = { (home as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<FragmentV4>().firstOrNull() }
        assertTrue("the task tab is shown", idleUntil { tab()?.view != null })
        val browser = tab()!!.fragProxy as BaseBrowserFragment
        val webView = browser.webview!!

        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url, url.startsWith(StandIn.server.baseUrl() + "/luckycat/open_fission_falcon/page/playlet_task"))
        val html = java.net.URL(url).readText()
        assertTrue(html, html.contains("赚钱任务") && html.contains("claim('new_user_gift')") && html.contains("JS2NativeBridge.call"))

        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge")
        assertNotNull("the reward bridge is bound to the task page", bridge)
        assertNotNull(browser.jsBridgeHelper)

        val before = gold()
        val claim = JSONObject().put("url", StandIn.server.baseUrl() + "/reward/customer/task/get_reward")
            .put("method", "post").put("bodyType", "json").put("params", JSONObject().put("task_key", "new_user_gift"))
        pageCalls(bridge, "luckycatRequest", claim, "cb0")
        assertTrue("the reward is asked for", idleUntil { rewards() == 1 && callbackOf(webView, "cb0") != null })
        assertEquals("the task's 300 gold are paid", before + 300, gold())
        assertTrue("the claim goes encrypted, as the reward settings' encrypt_paths ask",
            StandIn.server.sealedRequests().contains("/reward/customer/task/get_reward"))
        val answer = callbackOf(webView, "cb0")!!
        assertTrue(answer.toString(), answer.toString().contains("new_user_gift") || answer.toString().contains("reward_list"))

        pageCalls(bridge, "awardToast", JSONObject().put("text", "金币+300"), "cb1")
        assertTrue("the reward is shown", idleUntil { ShadowToast.getTextOfLatestToast() == "金币+300" })

        pageCalls(bridge, "luckycatRequest", claim, "cb2")
        assertTrue(idleUntil { rewards() == 2 && callbackOf(webView, "cb2") != null })
        assertEquals("a task is paid once", before + 300, gold())

        // the same page opened as a link goes to the reward browser, with the bridge bound there too
        assertTrue(UrlRouter.openUrlWithRewrite(org.robolectric.RuntimeEnvironment.getApplication(), url, false))
        val page = open(LuckyCatBrowserExposeActivity::class.java, nextStarted())
        val pageView = page.webview!!
        val loaded = shadowOf(pageView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(url.substringBefore("?")))
        assertNotNull(shadowOf(pageView).getJavascriptInterface("JS2NativeBridge"))
        assertTrue("the reward SDK is ready, so the page stays", !page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // the meal task: its entrance opens the meal page in the reward browser, whose claim pays the meal's 120 gold
        // in a meal's hours, once a meal (between meals the server refuses it)
        var meal: IMealPendantView? = null
        RewardSDK.createPendantView(PendantConfig(home), object : IPendantViewCreatedCallback<IMealPendantView> {
            override fun onSuccess(pendantView: IMealPendantView) { meal = pendantView }
            override fun onFailed(errCode: Int, errMsg: String?) {}
        })
        assertTrue("the meal entrance is made", idleUntil { meal != null })
        var ready: Boolean? = null
        LuckyCatManager.getInstance().checkTaskReward("meal", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) { ready = checkRewardResult.code == 0 }
            override fun onFail(code: Int, msg: String?) {}
        })
        assertTrue("the meal's status", idleUntil { ready != null })
        meal!!.view.performClick()
        val mealPage = open(LuckyCatBrowserExposeActivity::class.java, nextStarted())
        val mealView = mealPage.webview!!
        val mealUrl = shadowOf(mealView).lastLoadedUrl
        assertTrue(mealUrl, mealUrl.startsWith(StandIn.server.baseUrl() + "/luckycat/open_fission_falcon/page/task_meal"))
        val mealHtml = java.net.URL(mealUrl).readText()
        assertTrue(mealHtml, mealHtml.contains("吃饭补贴") && mealHtml.contains("claim('meal')"))
        val mealBridge = shadowOf(mealView).getJavascriptInterface("JS2NativeBridge")
        val mealClaim = JSONObject().put("url", StandIn.server.baseUrl() + "/reward/customer/task/get_reward")
            .put("method", "post").put("bodyType", "json").put("params", JSONObject().put("task_key", "meal"))
        val hungry = gold()
        for (id in listOf("m0", "m1")) {
            pageCalls(mealBridge, "luckycatRequest", mealClaim, id)
            assertTrue(idleUntil { callbackOf(mealView, id) != null })
            val said = JSONObject(callbackOf(mealView, id)!!.getJSONObject("data").getJSONObject("data").getString("response"))
            assertEquals(if (!ready!!) "还没到饭点" else if (id == "m0") "success" else "这顿的饭补已经领过了", said.getString("message"))
            assertEquals(said.toString(), hungry + (if (ready!!) 120 else 0), gold())
        }
    }
}
