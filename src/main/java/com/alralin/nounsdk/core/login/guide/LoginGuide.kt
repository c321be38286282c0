package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import com.alralin.nounsdk.proguard.login2.LoginCallback
import com.alralin.nounsdk.proguard.login2.LoginService

/**
 * Asks the user to log in: a logged-in user is handed back at once, otherwise the login guide dialog is shown and
 * its main button starts the login.
 */
object LoginGuide {

    fun show(activity: Activity, style: GuideStyle, callback: LoginCallback) {
        val user = LoginService.getUserInfo()
        if (LoginService.isLoggedIn && user != null) {
            callback.onLoginSuccess(user)
            return
        }
        if (activity.isFinishing) {
            callback.onLoginFailed(-1, "activity is finishing")
            return
        }
        LoginGuideDialog(activity, style, object : LoginGuideCallback {
            override fun onAgree() {
                LoginService.login(activity, callback, "login_guide_" + style.name.lowercase())
            }

            override fun onClose() {
                callback.onLoginFailed(-1, "login guide closed")
            }
        }).show()
    }
}
