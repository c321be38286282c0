package com.bytedance.ug.sdk.luckycat.impl.wxauth

interface WechatRefreshCallback {
    fun onSuccess(data: WechatAuthData)

    fun onError(errorCode: Int, msg: String)
}
