/*
 * Receives the sign-in detail model, or an error code with a non-null message.
 */
package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.signindata.SigninDetailModel

interface SignInCallback {
    fun onSuccess(model: SigninDetailModel)
    fun onError(errCode: Int, errMsg: String)
}
