/*
 * Defines a manual check, run through the detect framework's IUnit contract, that asks the user to
 * approve an Alipay authorization and reports whether the points SDK receives it. test builds an
 * AuthRequest and looks up the AuthHandler registered under "test" through ServiceManager. It
 * passes that handler a listener that wraps the framework callback. The listener turns a success
 * into a pass and maps each error code to a troubleshooting hint, and each of its methods reports
 * exactly once.
 */
package com.alralin.nounsdk.proguard.authorization

import android.content.Context
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthDataAli
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest

class AlipayAuthAgree : IUnit {

    override fun name(): String = "支付宝授权：同意授权"

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    /**
     * The steps are shown in order, and the second asks the user to agree, which is the outcome
     * this unit counts as a pass.
     */
    override fun guide(): List<StepGuide> {
        return mutableListOf<StepGuide>().apply {
            add(StepGuide("点击上方按钮，发起支付宝授权"))
            add(StepGuide("在支付宝app中，选择同意授权"))
        }
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        val authRequest = AuthRequest(context, "test", false)
        ServiceManager.getInstance().getService(AuthHandler::class.java, "test").authorize(authRequest, AlipayAgreeListener(callback))
    }

    class AlipayAgreeListener constructor(private val callback: IUnitResultCallback) : AuthCallback<AuthDataAli> {

        override fun onSuccess(data: AuthDataAli) {
            callback.onSuccess("积分SDK成功拿到支付宝授权！")
        }

        override fun onError(code: Int, msg: String) {
            // Unknown codes fall to the generic hint, and the handler's raw msg is still appended
            // below, so the underlying reason is kept.
            val errorMsg = when (code) {
                66001 -> {
                    "支付宝未安装？请安装支付宝后重试"
                }
                66002 -> {
                    "支付宝sdk未引入？请检查依赖树是不是被exclude了，com.alipay.sdk:alipaysdk-android"
                }
                66006 -> {
                    "支付宝拒绝授权？请按步骤操作，在支付宝app中同意授权"
                }
                66003, 66008 -> {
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
