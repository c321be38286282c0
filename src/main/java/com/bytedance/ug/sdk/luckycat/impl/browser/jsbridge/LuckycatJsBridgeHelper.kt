/*
 * Sets up the JavaScript bridge for one WebView. Construction builds a single BrowserConfig from a
 * fixed set of bridge method classes and event names and registers it under two hosts.
 * onWebViewCreated looks up the configs that match a URL and merges their methods and events. It
 * then fills an XContextProviderFactory with the listener, this helper, the context, the activity
 * and a BrowserPage, binds the WebView through JsBridgeManager and extends the user agent. onPause
 * and onResume track whether the page is visible and send visibility events to it; onResume also
 * answers a pending login call. onWebViewDestroyed unbinds the WebView.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.luckycat.api.IBrowserService
import com.bytedance.ug.sdk.luckycat.api.callback.IViewListener
import com.bytedance.ug.sdk.luckycat.impl.browser.BrowserConfigManager
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.bridge.ApplyPermissionMethod
import com.alralin.nounsdk.api.utils.ApiHost
import com.alralin.nounsdk.proguard.bridge.AliPaySupportMethod
import com.alralin.nounsdk.proguard.bridge.AlipayAuthMethod
import com.alralin.nounsdk.proguard.bridge.AlipayAuthMethod2
import com.alralin.nounsdk.proguard.bridge.AuthWechatPayMethod
import com.alralin.nounsdk.proguard.bridge.AuthWxMethod
import com.alralin.nounsdk.proguard.bridge.AwardToastMethod
import com.alralin.nounsdk.proguard.bridge.CanIUseMethod
import com.alralin.nounsdk.proguard.bridge.CheckPermissionMethod
import com.alralin.nounsdk.proguard.bridge.CloseAllPagesMethod
import com.alralin.nounsdk.proguard.bridge.CloseMethod
import com.alralin.nounsdk.proguard.bridge.CommonCallMethod
import com.alralin.nounsdk.proguard.bridge.CopyTextMethod
import com.alralin.nounsdk.proguard.bridge.CreatePageShortcutMethod
import com.alralin.nounsdk.proguard.bridge.GetDeviceInfoMethod
import com.alralin.nounsdk.proguard.bridge.GetStatusMethod
import com.alralin.nounsdk.proguard.bridge.GotoAlipayDownloadPageMethod
import com.alralin.nounsdk.proguard.bridge.GyroscopeStartMethod
import com.alralin.nounsdk.proguard.bridge.GyroscopeStopMethod
import com.alralin.nounsdk.proguard.bridge.HideLoadingMethod
import com.alralin.nounsdk.proguard.bridge.IsNeedPrivacyPolicyMethod
import com.alralin.nounsdk.proguard.bridge.LoadImageMethod
import com.alralin.nounsdk.proguard.bridge.LoginMethod
import com.alralin.nounsdk.proguard.bridge.LuckyCatGetDebugInfosMethod
import com.alralin.nounsdk.proguard.bridge.LuckyCatGetUserInfoMethod
import com.alralin.nounsdk.proguard.bridge.LuckyCatIsLoginMethod
import com.alralin.nounsdk.proguard.bridge.LuckyCatStepCountSupportMethod
import com.alralin.nounsdk.proguard.bridge.NativeViewMethod
import com.alralin.nounsdk.proguard.bridge.OpenPageMethod
import com.alralin.nounsdk.proguard.bridge.OpenUrlMethod
import com.alralin.nounsdk.proguard.bridge.PageVisibilityMethod
import com.alralin.nounsdk.proguard.bridge.PublishEventMethod
import com.alralin.nounsdk.proguard.bridge.RedPacketShowMethod
import com.alralin.nounsdk.proguard.bridge.RedirectMethod
import com.alralin.nounsdk.proguard.bridge.RegisterStepListenerMethod
import com.alralin.nounsdk.proguard.bridge.ReloadMethod
import com.alralin.nounsdk.proguard.bridge.ReportEventMethod
import com.alralin.nounsdk.proguard.bridge.RequestMethod
import com.alralin.nounsdk.proguard.bridge.RewardVideoAdMethod
import com.alralin.nounsdk.proguard.bridge.ScreenAdMethod
import com.alralin.nounsdk.proguard.bridge.SecReportMethod
import com.alralin.nounsdk.proguard.bridge.SendSdkDebugInfoMethod
import com.alralin.nounsdk.proguard.bridge.SetNavBarMethod
import com.alralin.nounsdk.proguard.bridge.SetTitleMethod
import com.alralin.nounsdk.proguard.bridge.SetWebViewMethod
import com.alralin.nounsdk.proguard.bridge.ShortcutSupportMethod
import com.alralin.nounsdk.proguard.bridge.ShowExpResPopupMethod
import com.alralin.nounsdk.proguard.bridge.ShowIconToastMethod
import com.alralin.nounsdk.proguard.bridge.ShowLoadingMethod
import com.alralin.nounsdk.proguard.bridge.ShowLotteryPopupMethod
import com.alralin.nounsdk.proguard.bridge.ShowRewardVideoAdMethod
import com.alralin.nounsdk.proguard.bridge.SignInMethod
import com.alralin.nounsdk.proguard.bridge.ToastMethod
import com.alralin.nounsdk.proguard.bridge.TryInitPedometerMethod
import com.alralin.nounsdk.proguard.bridge.UndercountPopupMethod
import com.alralin.nounsdk.proguard.bridge.UpdateCalendarEventMethod
import com.alralin.nounsdk.proguard.bridge.UpdateRedDotMethod
import com.alralin.nounsdk.proguard.bridge.WechatPaySupportMethod
import com.alralin.nounsdk.proguard.bridge.WebPageReadyMethod
import com.alralin.nounsdk.proguard.bridge.WithdrawSuccessDialogMethod
import com.alralin.nounsdk.proguard.bridge.ZlinkMethod
import com.alralin.nounsdk.proguard.bridge4.OpenSchemaMethod
import com.alralin.nounsdk.proguard.browser.BrowserPage
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import unnamed.AppCommonParamsMethod
import unnamed.CheckAppsInfoMethod
import unnamed.CheckInstalledAppsMethod
import unnamed.CustomTaskRewardMethod
import unnamed.DirectShareMethod
import unnamed.HideViewMethod
import unnamed.LuckyCatActivateMethod
import unnamed.SendLogV3Method
import unnamed.SetStatusBarMethod
import unnamed.StatusBarHeightMethod
import org.json.JSONException
import org.json.JSONObject

class LuckycatJsBridgeHelper(
    val context: Context,
    val webview: WebView,
    val viewListener: IViewListener
) {

    /**
     * Set only by the secondary constructor; when it is null, onWebViewCreated builds a new
     * factory on each call.
     */
    private var xFactory: XContextProviderFactory? = null

    constructor(
        context: Context,
        webview: WebView,
        viewListener: IViewListener,
        xFactory: XContextProviderFactory
    ) : this(context, webview, viewListener) {
        // The primary constructor and its init block have already run by this point, which works
        // because init never reads xFactory.
        this.xFactory = xFactory
    }

    /**
     * Runs for every new helper, so each construction registers the config again under the same
     * two hosts.
     */
    init {
        val luckycatMethods = getLuckycatMethods()
        val luckycatEvents = getLuckycatEvents()
        // The common headers are read once, at construction, and do not follow later changes.
        val pangroweConfig = IBrowserService.BrowserConfig(
            luckycatMethods,
            luckycatEvents,
            "alralin",
            LuckyCatConfigManager.getInstance().getCommonHeaders()
        )
        // The host comes from the parsed ApiHost.base result, and the fixed host is used when
        // parsing yields no host.
        BrowserConfigManager.registerConfig(Uri.parse(ApiHost.base("https://reward-api.partner.example")).host ?: "reward-api.partner.example", pangroweConfig)
        BrowserConfigManager.registerConfig("staging-reward-api.partner.example", pangroweConfig)
    }

    fun onWebViewCreated(url: String) {
        // When no config matches the URL, nothing is bound and the user agent stays unchanged.
        BrowserConfigManager.getConfigs(url)?.let {
            // Hash sets merge overlapping configs, so a method class or event listed in several
            // configs is bound only once.
            val methods = hashSetOf<Class<out XBridgeMethod>>().apply {
                it.forEach { config -> addAll(config.methods) }
            }
            val events = hashSetOf<String>().apply {
                it.forEach { config -> addAll(config.events) }
            }
            val bridgeManager = JsBridgeManager
            // A factory passed in at construction is reused across calls; otherwise each call
            // starts from an empty one.
            val xFactory = xFactory ?: XContextProviderFactory()
            // Weak holders let the listener, this helper and the context be collected rather than
            // kept alive by the factory.
            xFactory.registerWeakHolder(IViewListener::class.java, viewListener)
            xFactory.registerWeakHolder(LuckycatJsBridgeHelper::class.java, this)
            xFactory.registerWeakHolder(Context::class.java, context)
            (context as? Activity)?.let { activity -> xFactory.registerWeakHolder(Activity::class.java, activity) }
            // A BrowserPage already provided by the supplied factory is kept; otherwise a new page
            // wrapping this WebView and URL is held strongly.
            if (xFactory.provideInstance(BrowserPage::class.java) == null) {
                xFactory.registerHolder(BrowserPage::class.java, BrowserPage(url, webview))
            }
            // Binding comes after every holder is registered, so bridge methods can look them up.
            bridgeManager.bindWebView(context, webview, methods, events, xFactory)
            webview.settings.run {
                // Config suffixes are appended after a space, so "UA" with suffixes "a" and "b"
                // becomes "UA a b"; calling this again on the same WebView appends them again.
                userAgentString = "$userAgentString " + it.map { it.userAgentSuffix }.joinToString(separator = " ")
            }
        }
    }

    /**
     * These are the method classes the page can call through this helper's config; a class missing
     * here is bound only if another matching config lists it.
     */
    private fun getLuckycatMethods(): Set<Class<out XBridgeMethod>> {
        val methodsList = hashSetOf<Class<out XBridgeMethod>>().apply {
            // Luckycat Methods
            add(OpenSchemaMethod::class.java)
            add(WebPageReadyMethod::class.java)
            add(LuckyCatActivateMethod::class.java)
            add(AppCommonParamsMethod::class.java)
            add(CheckAppsInfoMethod::class.java)
            add(CheckInstalledAppsMethod::class.java)
            add(CustomTaskRewardMethod::class.java)
            add(DirectShareMethod::class.java)
            add(StatusBarHeightMethod::class.java)
            add(SetTitleMethod::class.java)
            add(HideViewMethod::class.java)
            add(LoginMethod::class.java)
            add(LuckyCatIsLoginMethod::class.java)
            add(LoadImageMethod::class.java)
            add(SetWebViewMethod::class.java)
            add(ReportEventMethod::class.java)
            add(CloseMethod::class.java)
            add(ApplyPermissionMethod::class.java)
            add(CheckPermissionMethod::class.java)
            add(PublishEventMethod::class.java)
            add(LuckyCatGetUserInfoMethod::class.java)
            add(UpdateRedDotMethod::class.java)
            add(SendLogV3Method::class.java)
            add(SetStatusBarMethod::class.java)
            add(LuckyCatStepCountSupportMethod::class.java)
            add(RegisterStepListenerMethod::class.java)
            add(TryInitPedometerMethod::class.java)
            add(AwardToastMethod::class.java)
            add(ToastMethod::class.java)
            add(AlipayAuthMethod::class.java)
            add(AuthWxMethod::class.java)
            add(RewardVideoAdMethod::class.java)
            add(ShowRewardVideoAdMethod::class.java)
            add(CloseAllPagesMethod::class.java)
            add(ShowIconToastMethod::class.java)
            add(NativeViewMethod::class.java)
            add(CommonCallMethod::class.java)
            add(WechatPaySupportMethod::class.java)
            add(AliPaySupportMethod::class.java)
            add(OpenUrlMethod::class.java)
            add(ShortcutSupportMethod::class.java)
            add(CreatePageShortcutMethod::class.java)
            add(UpdateCalendarEventMethod::class.java)
            add(ScreenAdMethod::class.java)
            add(RedPacketShowMethod::class.java)
            add(ReloadMethod::class.java)
            add(RequestMethod::class.java)
            add(IsNeedPrivacyPolicyMethod::class.java)
            add(SecReportMethod::class.java)
            add(OpenPageMethod::class.java)
            add(CanIUseMethod::class.java)
            add(SetNavBarMethod::class.java)
            add(CopyTextMethod::class.java)
            add(GyroscopeStartMethod::class.java)
            add(GyroscopeStopMethod::class.java)
            add(GetStatusMethod::class.java)
            add(SendSdkDebugInfoMethod::class.java)
            add(PageVisibilityMethod::class.java)
            add(GetDeviceInfoMethod::class.java)
            add(AlipayAuthMethod2::class.java)
            add(RedirectMethod::class.java)
            add(WithdrawSuccessDialogMethod::class.java)
            add(SignInMethod::class.java)
            add(ShowLotteryPopupMethod::class.java)
            add(ShowExpResPopupMethod::class.java)
            add(UndercountPopupMethod::class.java)
            add(ZlinkMethod::class.java)
            add(HideLoadingMethod::class.java)
            add(ShowLoadingMethod::class.java)
            add(GotoAlipayDownloadPageMethod::class.java)
            add(AuthWechatPayMethod::class.java)
            add(LuckyCatGetDebugInfosMethod::class.java)
        }


        return methodsList
    }

    /**
     * Includes the four visibility event names that sendPageVisibilityEvent sends.
     */
    private fun getLuckycatEvents(): Set<String> {

        // Luckycat Events
        return hashSetOf<String>().apply {
            add("luckycatCurrentStepChange")
            add("luckycatSubscribeGeckoUpdate")
            add("luckycatVisible")
            add("luckycatInvisible")
            add("rewardAdVideoStatusChange")
            add("luckycatCloseWebviewListener")
            add("luckycatAttach")
            add("luckycatDetach")
            add("luckycatVisibilityChange")
            add("luckycatCommonEvent")
            add("luckycatAppForeground")
            add("luckycatAppBackground")
            add("luckycatVisibleV2")
            add("luckycatInvisibleV2")
        }
    }

    /**
     * Unbinds the WebView passed in, which need not be the webview field.
     */
    fun onWebViewDestroyed(webview: WebView) {
        JsBridgeManager.unbindWebView(webview)
    }

    /**
     * Holds the callback and method of a login call that is waiting for the user to come back;
     * checkPendingLogin answers and clears both on the next onResume.
     */
    var mPendingLoginBridgeContext: XBridgeMethod.Callback? = null
    var mPendingLoginMethod: XCoreBridgeMethod? = null
    /**
     * Stays false until the first onResume.
     */
    private var mPageActive = false

    fun isPageActive(): Boolean = mPageActive

    fun onPause() {
        // The guard makes repeated onPause calls send the invisible events only once, whereas
        // onResume sends the visible events on every call.
        if (mPageActive) {
            mPageActive = false
            sendPageVisibilityEvent(false, null)
            Logger.d("js-bridge", "page inVisible")
        }
    }

    fun onResume() {
        mPageActive = true
        sendPageVisibilityEvent(true, null)
        Logger.d("js-bridge", "page visible")
        // Runs after the visible events have been sent, so the page learns it is visible before
        // the login result arrives.
        checkPendingLogin()
    }

    /**
     * When the user is logged in and a callback is waiting, it reports success and clears the
     * callback so that the failure report below is skipped. Otherwise it reports failure with code
     * 0 and "cancel", and both fields end up cleared so each pending call is answered once.
     */
    private fun checkPendingLogin() {
        val resultMap = mutableMapOf<String, Any>()
        try {
            if (LuckyCatConfigManager.getInstance().isLoggedIn()) {
                mPendingLoginBridgeContext?.let { bridgecontext ->
                    mPendingLoginMethod?.onSuccess(bridgecontext, LinkedHashMap(), "success")
                    mPendingLoginBridgeContext = null
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sends nothing if mPendingLoginMethod is null, but both fields are still cleared.
        mPendingLoginBridgeContext?.let { bridgecontext ->
            mPendingLoginMethod?.onFailure(bridgecontext, 0, "cancel", resultMap)
        }
        mPendingLoginBridgeContext = null
        mPendingLoginMethod = null
    }

    private fun sendPageVisibilityEvent(isVisible: Boolean, params: Map<String, Any>?) {
        try {
            // Both event names receive the same payload: code 1, empty data and message "success".
            val json = JSONObject()
            json.put("code", 1)
            json.put("data", JSONObject())
            json.put("message", "success")

            // Both callers in this class pass null, so this block is skipped for them.
            params?.run {
                for (key: String in this.keys) {
                    json.put(key, json.get(key))
                }
            }
            val visibilityName = if (isVisible) "luckycatVisible" else "luckycatInvisible"
            // Sent to the webview field, which is the view bound in onWebViewCreated.
            JsBridge.sendEvent(visibilityName, json, webview)

            // V2 event
            val visibilityNameV2 = if (isVisible) "luckycatVisibleV2" else "luckycatInvisibleV2"
            // The V2 name follows with the same payload, so a page listening for either name is
            // notified.
            JsBridge.sendEvent(visibilityNameV2, json, webview)

        } catch (e: Exception) {
        }
    }
}
