/*
 * Builds the nested SDK configurations, starts NounSDK and records the outcome in shared fields,
 * and also offers a check for any connected or connecting network. The listener fills
 * isNounSdkInitResult, errCode and errMsg only when NounSDK calls it. Until then these fields hold
 * their defaults of false, 0 and an empty string, so callers should check isNounSdkInitResult
 * before reading the error fields.
 */
package com.calvetec

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import com.bytedance.alralin.reward.api.RedConfig
import com.bytedance.alralin.reward.api.RewardConfig
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig
import com.alralin.nounsdk.api.EcpmInfo
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig

object NounHolder {
    private const val TAG = "NounHolder"
    private const val APP_ID = "YOUR_APP_ID"

    // 网站id
    private const val SITE_ID = "YOUR_SITE_ID"

    /**
     * The file name embeds SITE_ID, so changing the site id changes which settings file is named.
     */
    private const val DP_CONFIG_FILE_NAME = "SDK_Setting_${SITE_ID}.json"

    // 微信的appid
    private const val WX_ID = "YOUR_WX_APP_ID"
    /**
     * Set true on completion whether or not init succeeded; errCode tells which.
     */
    var isNounSdkInitResult = false

    // 初始化错误码
    var errCode: Int = 0

    // 初始化错误信息
    var errMsg: String = ""

    fun init(context: Context) {
        // Reads NounApplication.application, which is null if init runs before
        // NounApplication.onCreate.
        val dpConfig = DPSdkConfig.Builder().debug(true).apply {
            luckConfig(DPSdkConfig.LuckConfig().application(NounApplication.application).enableLuck(false))
        }.build()
        val config = RewardConfig.Builder().siteId(SITE_ID).appId(APP_ID).debug(true).wxAuthConfig(
                WXAuthConfig.get().setAppId(WX_ID)
                    .setIsUseSdkAuthAbility(false)
            ).redConfig(RedConfig.Builder().build()).initDpSDK(false).build()
        val sdkConfig =
            NounSdkConfig(context, SITE_ID, APP_ID, dpConfig, DP_CONFIG_FILE_NAME, config).apply {
                // Debug is off here, even though the nested DP and reward builders enable it.
                debug = false
            }
        NounSDK.init(
            sdkConfig,
            object : NounSDK.InitListener {
                override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
                    isNounSdkInitResult = true
                    if (isSuccess) {
                        // 去注册更新ecpm 的回调
                        NounSDK.nounService()
                            ?.registerEcpmCallback(
                                object : IEcpmCallback {
                                    override fun onEcpm(ecpmInfo: EcpmInfo) {
                                        Log.d(TAG, "ecpm: $ecpmInfo")
                                    }
                                }
                            )
                        errCode = NounErrorCode.OK
                        errMsg = ""
                    } else {
                        errCode = code
                        // A null message is replaced by a fixed fallback text, so errMsg is never
                        // null.
                        errMsg = message ?: "初始化失败"
                    }
                }
            }
        )
    }

    fun isNetworkActive(context: Context): Boolean {
        try {
            val cmd = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            // A missing or unexpected service throws here, and the catch below turns that into
            // false.
            if (cmd !is ConnectivityManager) {
                throw NullPointerException(
                    "null cannot be cast to non-null type android" + ".net.ConnectivityManager"
                )
            } else {
                val infos = cmd.allNetworkInfo
                val length = infos.size
                var i = 0
                // Returns on the first network in CONNECTED or CONNECTING state; for example,
                // states [DISCONNECTED, CONNECTING] return true at the second entry, and an empty
                // array returns false.
                while (i < length) {
                    val ni = infos[i]
                    ++i
                    if (ni.state == NetworkInfo.State.CONNECTED || ni.state == NetworkInfo.State.CONNECTING) {
                        return true
                    }
                }

                return false
            }
        } catch (e: Throwable) {
            return false
        }
    }

}
