package com.alralin.nounsdk.proguard.callback

interface ResultCallback {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
