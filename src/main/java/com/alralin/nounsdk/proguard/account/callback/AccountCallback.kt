/*
 * Receives login results: user info on success, otherwise a code and message.
 */
package com.alralin.nounsdk.proguard.account.callback

import com.alralin.nounsdk.proguard.account.model.UserInfo2

interface AccountCallback {
    fun onSuccess(userInfo: UserInfo2)

    fun onError(code: Int, message: String)
}
