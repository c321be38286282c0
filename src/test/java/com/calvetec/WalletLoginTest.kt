package com.calvetec

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.alralin.nounsdk.account.activity.NounWXEntryActivity
import com.alralin.nounsdk.core.activity.NounDramaAuthorActivity
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.account.api.AccountSdk
import com.alralin.nounsdk.proguard.account.model.UserInfo2
import com.alralin.nounsdk.proguard.account2.UserSession
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataAli
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest
import com.alralin.nounsdk.proguard.cashservice.CashWithdrawService
import com.alralin.nounsdk.proguard.cashwithdraw.CashWithdrawManager
import com.alralin.nounsdk.proguard.login2.LoginService
import com.alralin.nounsdk.proguard.login2.LoginStateListener
import com.alralin.nounsdk.proguard.withdraw2.RewardRequest
import com.alralin.nounsdk.proguard.withdraw2.RewardRequestCallback
import com.alralin.nounsdk.proguard.withdraw2.RewardResponse
import com.alralin.nounsdk.proguard.withdraw2.WithdrawManager
import com.alralin.nounsdk.proguard.withdraw2.WithdrawService
import com.alralin.nounsdk.proguard.withdraw2.WithdrawType
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.pangrowth.net.NetClient
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.bytedance.ug.sdk.luckycat.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.luckycat.impl.wallet.dialog.WithdrawDialog
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WechatTokenStore
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A new user taps the wallet pendant, logs in with WeChat through the entry activity (a cancel first), sees the
 * withdraw tiers with the one the balance allows chosen, agrees to the privacy terms and withdraws to WeChat: the
 * server's balance drops to zero, the profile shows it. Then the rules: the withdraw's fallback, a withdraw without a
 * WeChat token (WeChat's code at the entry activity), the token's expiry, a logout that a restart keeps.
 */
@RunWith(RobolectricTestRunner::class)
class WalletLoginTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun served(path: String) = StandIn.server.requests().count { it.endsWith(path) }

    /** WeChat on the device, signed with WeChat's certificate (what the WeChat OpenSDK checks). */
    private fun installWeChat() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(WECHAT_CERT))
        })
    }

    /** Taps the login guide through (privacy ticked) and opens the WeChat entry the login asks for. */
    private fun logInThroughGuide(): NounWXEntryActivity {
        val guide = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(guide.isShowing)
        guide.findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked = true
        guide.findViewById<View>(R.id.noun_btn).performClick()
        val launch = nextStarted()
        assertEquals("com.calvetec.wxapi.WXEntryActivity", launch.component!!.className)
        assertTrue(launch.getBooleanExtra("is_auth", false))
        assertEquals(NounWXEntryActivity::class.java.name,
            app.packageManager.resolveActivity(launch, 0)!!.activityInfo.targetActivity)
        return Robolectric.buildActivity(NounWXEntryActivity::class.java, launch).setup().get()
    }

    /** WeChat's answer to the app: the response intent it sends to the app's entry activity. */
    private fun weChatAnswers(resp: SendAuth.Resp): NounWXEntryActivity {
        val bundle = Bundle()
        resp.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            this.bundle = bundle
        })
        var intent = nextStarted()
        while (intent.component?.packageName == "com.tencent.mm") {
            intent = nextStarted() // the app's own request to WeChat, sent before
        }
        assertEquals("com.calvetec.wxapi.WXEntryActivity", intent.component!!.className)
        return Robolectric.buildActivity(NounWXEntryActivity::class.java, intent).setup().get()
    }

    /** A switch of the reward settings, as the server's settings would set it. */
    private fun setting(name: String, value: Any) =
        ExperimentConfig::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    private fun tierColor(item: View) =
        (item.findViewById<View>(R.id.root).background as GradientDrawable).color!!.defaultColor

    @Test
    fun aNewUserLogsInWithWeChatAndWithdrawsTheBalance() {
        installWeChat()
        val home = startHome()
        assertTrue(idleUntil { home.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container)?.childCount == 1 })
        val pendant = home.findViewById<ViewGroup>(R.id.fl_reward_pendant_wallet_container).getChildAt(0)
        val amount = pendant.findViewById<TextView>(R.id.alralin_wallet_tv_amount)
        assertTrue("the server's balance: ${amount.text}", idleUntil { amount.text.toString() == "0.30" })
        assertFalse(LoginService.isLoggedIn)

        // a cancel in WeChat cancels the login
        pendant.performClick()
        val first = logInThroughGuide()
        assertTrue(appLogEvents().any { it.optString("event") == "noun_login_start" })
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "请先完成登录~" })
        assertFalse(LoginService.isLoggedIn)
        assertEquals(0, served("/sp/api/login/auth_code_login"))
        first.finish()

        // WeChat's code logs the user in; the withdraw dialog follows
        pendant.performClick()
        logInThroughGuide()
        val answer = weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1"; state = "ww" })
        assertTrue(answer.isFinishing)
        assertTrue("logged in: ${appLogEvents().map { it.optString("event") }}", idleUntil { LoginService.isLoggedIn })
        assertEquals(1, served("/sp/api/login/auth_code_login"))
        assertEquals(1, served("/sp/api/login/authorized_login"))
        assertEquals("the cancel, then the login", listOf(-2, 0),
            appLogEvents().filter { it.optString("event") == "noun_login_result" }.map { it.getJSONObject("params").getInt("code") })
        assertTrue("the account binding is checked", idleUntil { served("/luckycat/open/v1/callback/binding") == 1 })
        // the user token goes to the app's own servers only
        assertNull(userTokenSent("http://localhost:${java.net.URI(StandIn.server.baseUrl()).port}"))
        assertNotNull(userTokenSent(StandIn.server.baseUrl()))

        assertTrue("the withdraw dialog", idleUntil { ShadowDialog.getLatestDialog() is WithdrawDialog })
        val dialog = ShadowDialog.getLatestDialog() as WithdrawDialog
        assertEquals("0.3", dialog.findViewById<TextView>(R.id.tv_amount).text.toString())
        val tiers = dialog.findViewById<ViewGroup>(R.id.flow_container)
        assertEquals(4, tiers.childCount)
        // the tier chosen is the last one the balance and level allow: the first (0.30 at level 1)
        val chosen = (0 until tiers.childCount).filter { tierColor(tiers.getChildAt(it)) == 0xFFFF274D.toInt() }
        assertEquals(listOf(0), chosen)

        // WeChat withdraw: the privacy terms first
        setting("isShowPrivacyPolicy", true)
        setting("privacyPolicyContent", "提现前请阅读隐私政策")
        dialog.findViewById<View>(R.id.tv_withdraw).performClick()
        val privacy = Robolectric.buildActivity(PrivacyDialogActivity::class.java, nextStarted()).setup()
        assertEquals(0, served("/reward/customer/take_cash/take_cash"))
        privacy.get().findViewById<View>(R.id.iv_agree).performClick()
        privacy.destroy()

        assertTrue("the cash request", idleUntil { served("/reward/customer/take_cash/take_cash") == 1 })
        assertTrue(idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == WithDrawSuccessDialogActivity::class.java.name })
        val success = open(WithDrawSuccessDialogActivity::class.java, nextStarted())
        assertTrue(describe(success), idleUntil { shownTexts(success.window.decorView).contains("0.3") })

        // the profile shows the user and the server's balance, lowered by the withdraw
        assertTrue(idleUntil { home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar) != null })
        home.findViewById<View>(R.id.noun_drama_center_header_dpci_avatar).performClick()
        val profile = open(NounDramaAuthorActivity::class.java, nextStarted())
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.noun_layout_user_info).visibility)
        val wallet = profile.findViewById<TextView>(R.id.noun_tv_wallet_number)
        assertTrue("the lowered balance: ${wallet.text}", idleUntil { wallet.text.toString() == "0.00元" })
        // Home, resumed, refreshes its wallet pendant
        val instrumentation = android.app.Instrumentation()
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnResume(home)
        assertTrue("the pendant's lowered balance: ${amount.text}", idleUntil { amount.text.toString() == "0.00" })

        withdrawFallbackRules(profile)
        alipayAuthorisation(profile)
        debugWithdrawServices(profile)
        withdrawWithoutAWeChatToken(profile)

        // the token: near its end an auto login renews it; past its end the user is logged out
        val now = System.currentTimeMillis() / 1000
        val user = UserSession.userInfo!!
        assertTrue(user.tokenExpireTime > now + 86400)
        assertFalse(UserSession.tryAutoLogin())
        assertFalse(AccountSdk.getAccountService().isExpired())
        UserSession.saveLogin("weixin", user.apply { tokenExpireTime = now + 3600 }, JSONObject().put("open_id", user.openId))
        assertTrue(UserSession.tryAutoLogin())
        assertEquals(1, served("/sp/api/login/auto_login"))
        assertTrue("renewed", UserSession.userInfo!!.tokenExpireTime > now + 86400)
        val states = mutableListOf<Boolean>()
        LoginService.addLoginStateListener(object : LoginStateListener {
            override fun onLoginStateChanged(isLoggedIn: Boolean) {
                states += isLoggedIn
            }
        })
        assertFalse(LoginService.checkExpiredAndAutoLogout())
        val expired = UserInfo2.fromJson(JSONObject().put("open_id", user.openId).put("token_expire_time", now - 10))!!
        UserSession.saveLogin("weixin", expired, JSONObject().put("open_id", user.openId).put("token_expire_time", now - 10))
        assertTrue(LoginService.checkExpiredAndAutoLogout())
        assertFalse(LoginService.isLoggedIn)
        assertEquals(listOf(false), states)
        assertTrue(appLogEvents().any { it.optString("event") == "noun_logout" })
        assertTrue("a restart finds no session to log in with", app.getSharedPreferences("sp_noun_user_info", Context.MODE_PRIVATE).all.isEmpty())
        assertNull("the old user's token stays behind", userTokenSent(StandIn.server.baseUrl()))
    }

    /** The user token that a request through the app's client to [base] carries. */
    private fun userTokenSent(base: String): String? {
        var sent: String? = null
        StandIn.server.route("/echo_token") { r -> sent = r.headers["x-tt-sp-user-token"]; JSONObject() }
        Thread { NetClient.get("$base/echo_token", emptyMap(), false) }.apply { start(); join() }
        return sent
    }

    /** No WeChat token kept: the withdraw asks WeChat, whose code at the entry activity buys the token, and goes on. */
    private fun withdrawWithoutAWeChatToken(activity: Activity) {
        val store = WechatTokenStore.getStore(app)
        val given = store.openId to store.accessToken
        RewardSDK.clearWXTokenCache()
        var withdrawn: Pair<String, String>? = null
        var result: String? = null
        val repo = object : CashWithdrawService {
            override fun withdrawWx(cashAmount: Int, cashTaskKey: String, openId: String, accessToken: String,
                                    urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback) {
                withdrawn = openId to accessToken
                callback.onSuccess("record-wx")
            }

            override fun withdrawAlipay(cashAmount: Int, cashTaskKey: String, alipayUserId: String,
                                        urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback) {
                error("not an Alipay withdraw")
            }
        }
        WithdrawManager(repo, ServiceManager.getInstance().getService(AuthHandler::class.java)).withdraw(
            RewardRequest(activity, WithdrawType.WX, 30, "wx", emptyMap(), "test"), null,
            object : RewardRequestCallback {
                override fun onSuccess(resp: RewardResponse) {
                    result = resp.recordId
                }

                override fun onError(code: Int, msg: String) {
                    result = "$code"
                }
            })
        weChatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-2"; state = "luckycat_withdraw" })
        assertTrue(idleUntil(10) { result != null })
        assertEquals("record-wx", result)
        assertEquals("the login's WeChat user", given, withdrawn)
        assertEquals(1, served("/luckycat/open/v1/take_cash/weixin_access_token"))
        assertEquals("kept for the next withdraw", given.second, store.accessToken)
    }

    /** Alipay: the app must be there; then the server's sign, Alipay's authorisation, the binding, kept for the day. */
    private fun alipayAuthorisation(activity: Activity) {
        val auth = ServiceManager.getInstance().getService(AuthHandler::class.java)
        fun authorise(): Pair<AuthDataAli?, Int> {
            var result: Pair<AuthDataAli?, Int>? = null
            auth.authorize(AuthRequest(activity, "test"), object : AuthCallback<AuthDataAli> {
                override fun onSuccess(authData: AuthDataAli) {
                    result = authData to 0
                }

                override fun onError(code: Int, message: String) {
                    result = null to code
                }
            })
            assertTrue(idleUntil(10) { result != null })
            return result!!
        }
        assertEquals("without the Alipay app", null to 66001, authorise())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.eg.android.AlipayGphone"
            applicationInfo = ApplicationInfo().apply { packageName = "com.eg.android.AlipayGphone" }
        })
        val (bound, code) = authorise()
        assertEquals(0, code)
        assertTrue(bound!!.userId, bound.userId.startsWith("2088"))
        assertEquals("支付宝用户", bound.nickName)
        assertEquals(null, bound.mobile)
        assertEquals(1, served("/luckycat/open/v1/take_cash/bind_alipay_oauth_account"))
        assertEquals("the same account from the store", bound to 0, authorise())
        assertEquals(1, served("/luckycat/open/v1/take_cash/alipay_oauth_info"))
    }

    /** The withdraw services the debug units pick by name: always succeeding, always failing, real Alipay auth with a mock cash. */
    private fun debugWithdrawServices(activity: Activity) {
        fun withdraw(name: String): Pair<Int, String?> {
            var result: Pair<Int, String?>? = null
            ServiceManager.getInstance().getService(WithdrawService::class.java, name).withdraw(
                RewardRequest(activity, WithdrawType.ALIPAY, 30, "debug", emptyMap(), "unit"), null,
                object : RewardRequestCallback {
                    override fun onSuccess(resp: RewardResponse) {
                        result = 0 to resp.recordId
                    }

                    override fun onError(code: Int, msg: String) {
                        result = code to null
                    }
                })
            assertTrue(name, idleUntil(10) { result != null })
            return result!!
        }
        val asked = served("/luckycat/open/v1/take_cash/alipay_query_account")
        assertEquals(0 to "123456", withdraw("提现成功"))
        assertEquals(67001 to null, withdraw("提现失败"))
        assertEquals(0 to "123456", withdraw("真授权假提现"))
        assertEquals("the real authorisation asks the server, not the store", asked + 1, served("/luckycat/open/v1/take_cash/alipay_query_account"))
        assertEquals(1, served("/reward/customer/take_cash/take_cash"))
    }

    /** The fallback request runs on the codes 67001 (authorisation) and 67002 (cash API) only. */
    private fun withdrawFallbackRules(activity: Activity) {
        val orders = mutableListOf<String>()
        var failing = setOf<String>()
        val repo = object : CashWithdrawService {
            override fun withdrawWx(cashAmount: Int, cashTaskKey: String, openId: String, accessToken: String,
                                    urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback) {
                error("not a WeChat withdraw")
            }

            override fun withdrawAlipay(cashAmount: Int, cashTaskKey: String, alipayUserId: String,
                                        urlParams: Map<String, String?>, callback: CashWithdrawManager.WithdrawCallback) {
                orders += cashTaskKey
                if (cashTaskKey in failing) callback.onError(500, "cash api") else callback.onSuccess("record-$cashTaskKey")
            }
        }
        var authorised = true
        var authorisations = 0
        val auth = object : AuthHandler {
            @Suppress("UNCHECKED_CAST")
            override fun <IAuthData> authorize(request: AuthRequest, callback: AuthCallback<in IAuthData>) {
                authorisations++
                if (authorised) (callback as AuthCallback<AuthDataAli>).onSuccess(AuthDataAli("2088001", "支付宝用户", null))
                else callback.onError(1, "refused")
            }
        }
        fun run(first: String, fallback: String?): Pair<Int, String?> {
            var result: Pair<Int, String?>? = null
            WithdrawManager(repo, auth).withdraw(
                RewardRequest(activity, WithdrawType.ALIPAY, 30, first, emptyMap(), "test"),
                fallback?.let { RewardRequest(activity, WithdrawType.ALIPAY, 30, it, emptyMap(), "test") },
                object : RewardRequestCallback {
                    override fun onSuccess(resp: RewardResponse) {
                        result = 0 to resp.orderId
                    }

                    override fun onError(code: Int, msg: String) {
                        result = code to null
                    }
                })
            assertTrue(idleUntil(5) { result != null })
            return result!!
        }

        failing = setOf("a")
        assertEquals("a cash API failure (67002) falls back", 0 to "b", run("a", "b"))
        assertEquals(listOf("a", "b"), orders)
        orders.clear()
        assertEquals("without a fallback the 67002 stands", 67002 to null, run("a", null))
        assertEquals(listOf("a"), orders)
        orders.clear()
        authorised = false
        assertEquals("a refused authorisation (67001) falls back, and its failure stands", 67001 to null, run("c", "d"))
        assertEquals(emptyList<String>(), orders)
        assertEquals("the fallback was tried", 5, authorisations)
        authorised = true
        failing = setOf("a", "b")
        assertEquals(67002 to null, run("a", "b"))
        assertEquals(listOf("a", "b"), orders)
        assertNotNull(activity)
    }

    private companion object {
        /** WeChat's signing certificate, as the WeChat OpenSDK compares it. */
        const val WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
