package com.calvetec

import com.alralin.nounsdk.proguard.calendar.UrlRouter
import com.alralin.nounsdk.proguard.common.GetRewardApi
import com.alralin.nounsdk.proguard.encrypt.AesGcmStrategy
import com.alralin.nounsdk.proguard.encrypt.EncryptManager
import com.alralin.nounsdk.proguard.servertime.ServerTimeInterceptor
import com.alralin.nounsdk.proguard.textdiff.TextDistance
import com.bytedance.pangrowth.hexToBytes
import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response
import com.bytedance.pangrowth.sha256
import com.bytedance.pangrowth.toHex
import com.bytedance.pangrowth.toHexString
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.detect.IDetectable
import com.bytedance.ug.sdk.detect.poster.DefaultDebugPoster
import com.bytedance.ug.sdk.detect.ui.FatalAlertDialog
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rules under the reward SDK's requests and pages: URL routing, AES-GCM, the server-time headers, parsing, and the
 * integration self-check's screen of FATAL and ERROR results.
 */
@RunWith(RobolectricTestRunner::class)
class RewardRulesTest {
    private val json = MediaType.parse("application/json; charset=utf-8")

    private fun post(url: String, body: String) =
        Request(okhttp3.Request.Builder().url(url).post(RequestBody.create(json, body)).build())

    private fun answer(request: Request, body: String, vararg headers: Pair<String, String>): Response {
        val builder = okhttp3.Response.Builder().request(request.raw()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(json, body))
        headers.forEach { (k, v) -> builder.header(k, v) }
        return Response(builder.build())
    }

    private fun bodyOf(request: Request): String {
        val buffer = Buffer()
        request.raw().body()!!.writeTo(buffer)
        return buffer.readUtf8()
    }

    @Test
    fun urlsOfTrustedHostsOpenInTheRewardBrowserAndOthersAreNotWhitelisted() {
        assertTrue(UrlRouter.hostMatches("reward-api.service.example", "service.example"))
        assertFalse(UrlRouter.hostMatches("proxy-service.example", "service.example"))
        assertTrue(UrlRouter.isWhitelistedUrl("https://reward-api.service.example/luckycat/open_fission_falcon/page/task"))
        assertFalse(UrlRouter.isWhitelistedUrl("https://elsewhere.example/page"))
        assertFalse(UrlRouter.isWhitelistedUrl("ftp://reward-api.service.example/page"))

        val app = RuntimeEnvironment.getApplication()
        assertTrue(UrlRouter.openUrlWithRewrite(app, "https://reward-api.service.example/luckycat/page/wallet", false))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(LuckyCatBrowserExposeActivity::class.java.name, started.component!!.className)
        assertFalse(UrlRouter.openUrl(app, "mailto:someone@elsewhere.example"))
    }

    @Test
    fun aRequestBodyEncryptedWithAesGcmIsReadBackByTheDecryption() {
        val plain = JSONObject().put("task_key", "new_user_gift").put("amount", 300).toString()
        val request = post("https://reward-api.service.example/luckycat/open/v1/custom/get_reward", plain)
        val encrypted = AesGcmStrategy().encryptRequest(request)
        val sent = JSONObject(bodyOf(encrypted))
        val message = sent.getString("luckycat_message")
        assertEquals("1", message.substring(0, 1))
        assertFalse(message.contains("new_user_gift"))

        // the server answers in the same form; the response is read back as the plain text
        val decrypted = EncryptManager.decryptResponse(answer(request, sent.toString()))
        assertEquals(plain, decrypted.body().d())
        // plain answers and requests to paths not registered for encryption pass as they are
        assertEquals("{\"err_no\":0}", EncryptManager.decryptResponse(answer(request, "{\"err_no\":0}")).body().d())
        assertEquals(plain, bodyOf(EncryptManager.encryptRequest(request)))
        EncryptManager.addPath("/luckycat/open/v1/custom/get_reward")
        assertNotEquals(plain, bodyOf(EncryptManager.encryptRequest(request)))
        EncryptManager.removePath("/luckycat/open/v1/custom/get_reward")
    }

    @Test
    fun requestsCarryTheServerTimeAndTheRewardSecretAndAdoptTheServersClock() {
        val interceptor = ServerTimeInterceptor()
        val serverTime = System.currentTimeMillis() + 3_600_000L
        val seen = mutableListOf<Request>()
        val chain = object : Interceptor.Chain {
            var current = post("https://reward-api.service.example/reward/customer/event", "{}")
            override fun request() = current
            override fun proceed(request: Request): Response {
                seen += request
                return answer(request, "{}", "x-tt-luckycat-ts" to serverTime.toString())
            }
        }
        interceptor.intercept(chain)
        val first = seen[0].raw()
        assertTrue(Math.abs(first.header("x-tt-luckycat-ts")!!.toLong() - System.currentTimeMillis()) < 60_000)
        assertEquals(64, first.header("x-tt-luckycat-n")!!.length)
        assertEquals(64, first.header("x-tt-luckycat-reward-secret")!!.length)

        interceptor.intercept(chain)
        val second = seen[1].raw().header("x-tt-luckycat-ts")!!.toLong()
        assertTrue("the next request runs on the server's clock", second >= serverTime && second - serverTime < 60_000)
    }

    @Test
    fun hashesHexAndTextDistance() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", toHexString(sha256("abc")))
        assertEquals("00ff10", hexToBytes("00ff10").toHex())
        assertEquals(3, TextDistance.distance("kitten", "sitting"))
        assertEquals(0, TextDistance.distance("看剧赚钱", 2, "赚钱", 0))
    }

    @Test
    fun theRewardDataOfAnAnswerPrefersTheDisplayedAmounts() {
        val data = JSONObject(
            """{"reward_data_list":[{"reward_type":"gold","reward_amount":3300},{"reward_type":"rmb","reward_amount":30},
               {"reward_type":"display_gold","reward_amount":3000}],
               "user_data":{"level":2,"current_exp":40,"next_level_exp":100}}"""
        )
        val reward = GetRewardApi.parseRewardData(data)!!
        assertEquals(3000, reward.gold)
        assertEquals(30, reward.rmb)
        assertEquals(2, reward.userLevel!!.level)
        assertEquals(null, GetRewardApi.parseRewardData(JSONObject().put("reward_data_list", JSONObject())))
    }
    @Test
    fun theSelfCheckListsItsFatalAndErrorResultsOnItsScreen() {
        val app = RuntimeEnvironment.getApplication()
        fun detection(result: DetectResult) = object : IDetectable {
            override fun name() = result.name
            override fun detect() = result
        }
        Detector.registerDetection(detection(DetectResult.SUCCESS("广告SDK")))
        Detector.registerDetection(detection(DetectResult.ERROR("穿山甲版本", "高于已测试的最高版本")))
        Detector.registerDetection(detection(DetectResult.FATAL("清单检测", "缺少 LuckyCatBrowserExposeActivity")))
        Detector.registerPoster(DefaultDebugPoster(app))
        assertFalse("a FATAL result fails the check", Detector.detect())

        val intent = shadowOf(app).nextStartedActivity
        val screen = open(FatalAlertDialog::class.java, intent)
        idleUntil(5) { shownTexts(screen.window.decorView).any { it.contains("缺少 LuckyCatBrowserExposeActivity") } }
        val texts = shownTexts(screen.window.decorView)
        assertTrue(texts.toString(), texts.any { it.contains("缺少 LuckyCatBrowserExposeActivity") })
        assertTrue(texts.toString(), texts.any { it.contains("高于已测试的最高版本") })
        assertFalse(texts.toString(), texts.any { it.contains("广告SDK") })
    }
}
