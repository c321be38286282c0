package com.calvetec

import android.app.Activity
import android.webkit.WebView
import com.alralin.nounsdk.proguard.device.NetworkHelper
import com.ss.android.token.TokenManager
import com.ss.android.token.TokenService
import com.ss.union.game.sdk.ad.ad_mediation.config.AdConfigManager
import com.ss.union.game.sdk.common.util.ActivityUtils
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils
import com.ss.union.game.sdk.core.LGSDKCore
import com.ss.union.game.sdk.core.base.personalProtection.LGPersonalWindowCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ohayoo SDK's services as a host calls them: the privacy window's page talks to the SDK through its JS bridge
 * (the personalised-ads switch is kept, read back, the user logs out); the token SDK under the app's account layer
 * keeps the passport session token of its host, sends it, and a logout replaces it.
 */
@RunWith(RobolectricTestRunner::class)
class UnionServicesTest {

    @Test
    fun privacyWindowBridgeKeepsThePersonalisedAdsChoice() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityUtils.init(host)
        GlobalApplicationUtils.init(host)
        var exits = 0
        LGSDKCore.getPersonalProtectionService().openPersonalPrivacySettingWindow(true, LGPersonalWindowCallback { exits++ })
        idleUntil(2) { false }
        val dialog = ActivityUtils.getTopActivity()!!.fragmentManager.findFragmentByTag("lg_dialog") as android.app.DialogFragment
        val web = views(dialog.dialog!!.window!!.decorView).filterIsInstance<WebView>().single()
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.endsWith("/setting/?login=1"))
        val bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge")
        fun page(type: String, payload: String = "{}"): String {
            bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }
                .invoke(bridge, """{"type":"$type","payload":$payload,"requestId":"r1","__isBridgeEvent__":true}""")
            idleUntil(1) { false }
            return shadowOf(web).lastLoadedUrl
        }

        page("SET_PERSONALIZED_STATUS", """{"open":false}""")
        assertEquals("0", AdConfigManager.getPersonalAdsType())
        val reply = page("GET_PERSONALIZED_STATUS")
        assertTrue(reply, reply.startsWith("javascript:window.postMessage(") && "\"type\":\"__REPLY__GET_PERSONALIZED_STATUS\"" in reply)
        assertTrue(reply, "\"open\":false" in reply && "\"user_type\":\"DEVICE\"" in reply && "\"requestId\":\"r1\"" in reply)
        page("SET_PERSONALIZED_STATUS", """{"open":true}""")
        assertEquals("1", AdConfigManager.getPersonalAdsType())
        assertTrue("\"open\":true" in page("GET_PERSONALIZED_STATUS"))

        page("SHORT_EPISODE_LOGOUT")
        assertEquals(1, exits)
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun tokenSdkSendsKeepsAndReplacesThePassportToken() {
        startHome()
        val api = NetworkHelper.buildUrl("/any/")
        fun token(url: String) = TokenManager.getTokens(url)?.entries?.firstOrNull { it.key.equals("X-Tt-Token", true) }?.value
        val answers = mutableListOf<String>()
        val callback = object : TokenService.TokenCallback {
            override fun onSuccess(response: TokenService.TokenResponse) { answers += "ok ${response.data}" }
            override fun onFailure(response: TokenService.TokenResponse) { answers += "fail ${response.code} ${response.message}" }
        }
        assertNull(token(api))

        TokenManager.fetchAccountInfo("normal", callback)
        assertTrue(answers.toString(), idleUntil(10) { answers.isNotEmpty() } && answers[0].startsWith("ok "))
        val session = token(api)
        assertNotNull(session)
        assertTrue(answers[0].contains(session!!))
        assertNull(token("https://other.example/any/"))

        TokenManager.logout("user_logout", callback)
        assertTrue(answers.toString(), idleUntil(10) { answers.size == 2 } && answers[1].startsWith("ok "))
        assertNotEquals(session, token(api))
    }
}
