package com.calvetec

import android.app.Dialog
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The profile from Home's avatar: a new user is logged out, sees the wallet's balance and the wallet page, and logs in through the guide. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /** A call from a page's script through its JS bridge, and the page's answer. */
    private fun settingsCall(page: LuckyCatBrowserActivity, name: String, params: JSONObject = JSONObject()): JSONObject {
        val web = shadowOf(page.webview!!)
        val bridge = web.getJavascriptInterface("JS2NativeBridge")!!
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }
            .invoke(bridge, JSONObject().put("name", name).put("params", params).put("callbackId", name).toString())
        assertTrue(name, idleUntil(10) { web.lastEvaluatedJavascript?.contains(name) == true })
        val message = web.lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").removeSuffix(")")
        return JSONObject(JSONArray("[$message]").getString(0)).getJSONObject("data")
    }

    @Test
    fun aNewUserSeesTheWalletAndTheLoginGuideAsksForThePrivacyTick() {
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar) != null })
        home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar).performClick()
        val profile = open(NounDramaAuthorActivity::class.java, nextStarted())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.noun_btn_wx_login).visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.noun_layout_user_info).visibility)
        val wallet = profile.findViewById<TextView>(R.id.noun_tv_wallet_number)
        assertTrue("the new user's balance from the server: ${wallet.text}", idleUntil { wallet.text.toString() == "0.30元" })

        // the wallet page in the reward browser with the bridge: its script asks for the wallet, calls the withdraw methods
        profile.findViewById<View>(R.id.noun_btn_wallet).performClick()
        val walletPage = Robolectric.buildActivity(LuckyCatBrowserActivity::class.java, shadowOf(profile).nextStartedActivity)
            .setup().get()
        val url = shadowOf(walletPage.webview!!).lastLoadedUrl
        assertTrue(url, url.contains("/luckycat/open_fission_falcon/page/playlet_level_withdraw"))
        val html = java.net.URL(url).readText()
        assertTrue(html, listOf("/reward/customer/take_cash/page", "authWechatPay", "luckycatAuthAlipayNew").all { it in html })
        // what its script asks first: the device's wallet, whose balance it shows, and whether Alipay is there
        val answer = settingsCall(walletPage, "luckycatRequest", JSONObject().put("method", "post").put("bodyType", "json")
            .put("url", StandIn.server.baseUrl() + "/reward/customer/take_cash/page").put("params", JSONObject()))
        val rewards = JSONObject(answer.getJSONObject("data").getString("response")).getJSONObject("data")
            .getJSONArray("reward_data_list").let { l -> (0 until l.length()).map { l.getJSONObject(it) } }
        assertEquals(30, rewards.first { it.getString("reward_type") == "rmb" }.getInt("reward_amount"))
        assertFalse(settingsCall(walletPage, "isAliPaySupport").getJSONObject("data").getBoolean("isSupport"))
        walletPage.finish()

        profile.findViewById<View>(R.id.noun_btn_settings).performClick()
        val settings = shadowOf(profile).nextStartedActivity
        assertTrue(settings.toUri(0), settings.toUri(0).contains("playlet/page/settings"))
        // the settings page binds the methods the profile hands the browser with it
        val page = Robolectric.buildActivity(LuckyCatBrowserActivity::class.java, settings).setup().get()
        assertEquals(0, settingsCall(page, "nounIsLogin").getJSONObject("data").getInt("is_login"))
        assertEquals(1, settingsCall(page, "nounClose").getInt("code"))
        assertTrue(page.isFinishing)

        profile.findViewById<View>(R.id.noun_btn_wx_login).performClick()
        val guide = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.noun_btn).performClick()
        assertEquals("请先勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertTrue("refused until ticked", guide.isShowing)
        assertFalse(appLogEvents().any { it.optString("event") == "noun_login_start" })

        guide.findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = true
        guide.findViewById<View>(R.id.noun_btn).performClick()
        assertFalse(guide.isShowing)
        assertTrue("the login service's WeChat login started: ${appLogEvents().map { it.optString("event") }}",
            appLogEvents().any { it.optString("event") == "noun_login_start" })
    }
}
