/*
 * Answers the page's common-params bridge call with one flat map of strings. The values come from
 * the config manager, the current browser page and experiment settings. A BrowserPage must come
 * from the host's context provider first; without it the call fails and nothing is collected.
 * Every nested value is turned into a JSON string, so the page receives only string entries.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.utils.Logger
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig
import com.alralin.nounsdk.proguard.browser.BrowserPage
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager
import org.json.JSONObject

public class AppCommonParamsMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // Returning from inside run ends the handler right after the failure callback, so the
        // later steps can rely on browserPage.
        val browserPage = contextProviderFactory?.provideInstance(BrowserPage::class.java) ?: run {
            onFailure(callback, 0, "page not provided in host")
            return
        }

        val map = mutableMapOf<String, String>()
        // This runs first so the fixed keys set below overwrite any entry of the same name that it
        // adds.
        LuckyCatConfigManager.getInstance().putCommonParams(map, false)
        LuckyCatConfigManager.getInstance().commonHeaders?.let { headers -> JSONObject(headers).toString()?.let { map["alralin_headers"] = it } }
        val trackParams = browserPage.loadTracker?.pageParams?.toString() ?: ""
        map["alralin_webview_common_params"] = trackParams
        val initData = ExperimentConfig.settings?.toString() ?: ""
        map["alralin_init_data"] = initData
        val pageStatus = JSONObject().apply {
            put("page_is_attach", browserPage.isAttached)
            put("page_visibility", browserPage.visibilityState)
        }
        map["page_status"] = pageStatus.toString()
        map["alralin_key_info"] = LuckyCatConfigManager.getInstance().getAbKeyInfo()
        // With no user info, both fields fall back to empty, giving
        // {"avatar_url":"","nickname":""}.
        map["alralin_user_info"] = JSONObject().apply {
            put("avatar_url", LuckyCatConfigManager.getInstance().userInfo?.avatarUrl ?: "")
            put("nickname", LuckyCatConfigManager.getInstance().userInfo?.nickName ?: "")
        }.toString()
        onSuccess(callback, map as MutableMap<String, Any>, "success")

    }

    override fun getName(): String =
        "luckycatAppCommonParams"
}
