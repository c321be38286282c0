package com.alralin.nounsdk.proguard.response

abstract class ResponseCallback<T> {
    abstract fun onResult(response: T?)
}
