package com.bytedance.sdk.bytebridge.web.conduct

interface IJsLoadUrlResult {
    fun loadUrlResult(status: Int, value: String)
}
