package com.bytedance.ug.sdk.luckycat.api.callback

/**
 * 开屏广告加载回调
 */
interface ISplashAdLoadCallback {

    /**
     * 广告加载成功
     */
    fun onLoadSuccess(ad: ISplashAd)

    /**
     * 广告加载失败
     * [code] 错误码
     */
    fun onLoadFail(code: Int)

    /**
     * 超时
     */
    fun onTimeout()
}
