package com.alralin.nounsdk.proguard.wxauth2

import android.os.Bundle
import com.alralin.nounsdk.proguard.auth.AuthError

/**
 * The answer of a WeChat authorisation: the auth bundle (auth_code, state, url, openId) or the error.
 */
interface WxAuthCallback {
    fun onSuccess(bundle: Bundle?)

    fun onError(error: AuthError?)
}
