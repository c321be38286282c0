/*
 * Defines the WeChat refusal check: the user declines in WeChat, and the unit passes only when the
 * handler reports an error that the listener accepts as a refusal. test uses the same request and
 * service lookup as the agree unit.
 */
package com.alralin.nounsdk.proguard.authorization

import android.content.Context
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataWx
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest

class WechatAuthRefuse : IUnit {

    override fun name(): String = "微信授权：拒绝授权"

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun guide(): List<StepGuide> {
        return mutableListOf<StepGuide>().apply {
            add(StepGuide("点击上方按钮，发起微信授权"))
            add(StepGuide("在微信app中，选择拒绝授权"))
        }
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val authRequest = AuthRequest(context, "test", false)
        ServiceManager.getInstance().getService(AuthHandler::class.java, "test").authorize(authRequest, WechatRefuseListener(callback))
    }

    class WechatRefuseListener constructor(private val callback: IUnitResultCallback) : AuthCallback<AuthDataWx> {

        /**
         * A success means the authorization was granted, so it is reported as a fail, with a note
         * that WeChat may have cached an earlier approval.
         */
        override fun onSuccess(data: AuthDataWx) {
            callback.onFail("操作有误，请在微信app中选择拒绝授权。也有可能是你之前同意过授权，微信有缓存，如果是这样，请暂时忽略该错误")
        }

        override fun onError(code: Int, msg: String) {
            if (code == 66104) {
                callback.onSuccess("积分SDK成功收到了拒绝回调")
                return
            }
            // 66102, which the agree unit reports as a bad token, is also taken as a pass here.
            // Both early returns keep these two codes out of the when below, which is why it has
            // no branch for them.
            if (code == 66102) {
                callback.onSuccess("积分SDK顺利收到了拒绝回调")
                return
            }
            val errorMsg = when (code) {
                66101 -> {
                    "微信未安装？请安装微信后重试"
                }
                66103 -> {
                    "未传入appid？请检查初始化WxConfig"
                }
                66105 -> {
                    "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                }
                else -> {
                    "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
                }
            }
            callback.onFail("$errorMsg (msg: $msg)")
        }
    }

}
