/*
 * Receives the parsed sign-in reward model, or an error code with a nullable message.
 */
package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.signindata.SigninDoneModel

interface SignDoneCallback {
    fun onSuccess(model: SigninDoneModel)
    fun onError(errCode: Int, errMsg: String?)
}
