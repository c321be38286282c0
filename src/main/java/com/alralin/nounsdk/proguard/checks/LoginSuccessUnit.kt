/*
 * Detection step that asks the host's accountService to log in. It passes only if the success
 * callback arrives within 30 seconds with an account whose isLogin is true and userId is above
 * zero. test arms a main-thread timeout, stores the result callback and then calls login. Either
 * login callback cancels the timeout and clears the stored callback, and onTimeout clears it too,
 * so the timeout can report at most once per stored callback.
 */
package com.alralin.nounsdk.proguard.checks

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.pangrowth.reward.core.helper.PangrowthCore
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility

/**
 * 登录实现-登录成功，检测步骤
 */
class LoginSuccessUnit : IUnit {

    private val handler: Handler = Handler(Looper.getMainLooper())
    private var callback: IUnitResultCallback? = null

    /**
     * Holding one Runnable instance lets removeCallbacks cancel exactly the delayed post made in
     * test.
     */
    private val timeoutRunnable = Runnable { onTimeout() }

    private fun onTimeout() {
        callback?.onFail("检测失败，未收到回调，请检查IAccountService实现，是否在登录成功后回调了IRedLoginCallback.onSuccess")
        callback = null
    }

    override fun name(): String {
        return "登录实现-登录成功"
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun guide(): MutableList<StepGuide> {
        return mutableListOf<StepGuide>().apply {
            add(StepGuide("点击「${name()}」按钮"))
            add(StepGuide("请模拟登录成功，在30秒内完成登录操作"))
        }
    }

    /**
     * context is cast to Activity and throws ClassCastException otherwise. If getConfig, redConfig
     * or accountService is null, login is never called and only the timeout reports a result.
     */
    override fun test(context: Context, callback: IUnitResultCallback) {
        var waitingForLogin = true
        // 30 * 1000 ms is the 30 seconds promised in the guide text.
        handler.postDelayed(timeoutRunnable, 30 * 1000)
        this.callback = callback
        PangrowthCore.getConfig()?.redConfig?.run {
            accountService?.login(context as Activity, null, object : IRedLoginCallback {
                override fun onSuccess(account: PangrowthAccount?) {
                    waitingForLogin = false
                    handler.removeCallbacks(timeoutRunnable)
                    this@LoginSuccessUnit.callback = null

                    // For example, an account with isLogin true and userId 0 becomes null here and
                    // takes the failure branch, as does a null account.
                    val userInfo : PangrowthAccount? = account?.takeIf { it.isLogin && it.userId > 0 }

                    if (userInfo != null) {
                        callback.onSuccess("")
                    } else {
                        callback.onFail("检测失败，请检查PangrowthAccount，isLogin预期未true，userId预期 > 0")
                    }

                }

                override fun onFailed() {
                    waitingForLogin = false
                    handler.removeCallbacks(timeoutRunnable)
                    this@LoginSuccessUnit.callback = null
                    callback.onFail("操作失败，请模拟登录成功，成功后回调IRedLoginCallback.onSuccess")
                }
            })
        }
    }

}
