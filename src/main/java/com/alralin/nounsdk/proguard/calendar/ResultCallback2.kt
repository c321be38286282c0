package com.alralin.nounsdk.proguard.calendar

interface ResultCallback2<T> {
    fun onSuccess(result: T)

    fun onFailed(errorCode: Int, errorMsg: String?)
}
