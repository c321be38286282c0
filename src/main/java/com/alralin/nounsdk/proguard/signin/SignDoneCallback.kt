package com.alralin.nounsdk.proguard.signin

import com.alralin.nounsdk.proguard.signindata.SigninDoneModel2

interface SignDoneCallback {
    fun onSuccess(model: SigninDoneModel2)
    fun onError(errCode: Int, errMsg: String?)
}
