package com.alralin.nounsdk.proguard.callback

interface SaveCallback {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
