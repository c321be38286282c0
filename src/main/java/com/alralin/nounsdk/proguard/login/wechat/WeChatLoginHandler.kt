/*
 * Runs WeChat authorization through WxAuthHelper. On success, the authorized login runs on a
 * worker thread; on failure, the error is posted to the UI thread.
 */
package com.alralin.nounsdk.proguard.login.wechat

import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.login3.LoginManager
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.login.LoginHandler
import com.alralin.nounsdk.proguard.wxauth.WxAuthHelper

class WeChatLoginHandler : LoginHandler {
    override fun login(listener: AccountCallback?) {
        WxAuthHelper.login(object : WxAuthHelper.LoginCallback {
            override fun onSuccess() {
                dispatchLogin(listener)
            }

            // The failure is posted to the UI thread first, and a null listener means it is then
            // dropped.
            override fun onFailure(code: Int, message: String) {
                ThreadPlus.runInUIThread(Runnable {
                    if (listener != null) {
                        listener.onError(code, message)
                    }
                })
            }
        })
    }

    private fun dispatchLogin(listener: AccountCallback?) {
        // Moves the authorized login off the thread that delivered the auth success callback.
        ThreadPlus.submitRunnable(Runnable { this.doLogin(listener) })
    }

    private fun doLogin(listener: AccountCallback?) {
        LoginManager.authorizedLogin(listener)
    }
}
