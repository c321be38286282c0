package com.alralin.nounsdk.api

/**
 * 开屏广告回调接口
 */
interface ISplashAdCallback {
    /**
     * 广告展示
     */
    fun onShow()

    /**
     * 广告点击
     */
    fun onClick()

    /**
     * 广告关闭
     * @reason 关闭原因 [ISplashAdCallback.REASON_CLOSE_SKIP] 用户点击「跳过」 [ISplashAdCallback.REASON_CLOSE_NORMAL] 开屏倒计时结束
     */
    fun onClose(reason: Int)

    /**
     * 广告失败
     * @reason 失败原因 [ISplashAdCallback.REASON_FAIL_FIRST_LAUNCH] 用户非首次启动 [ISplashAdCallback.REASON_FAIL_SETTINGS] 开屏策略关闭
     * [ISplashAdCallback.REASON_FAIL_AD_LOAD] 广告加载失败 [ISplashAdCallback.REASON_FAIL_TIMEOUT] 广告拉取超时 [ISplashAdCallback.REASON_FAIL_OTHERS] 其他原因
     */
    fun onFail(reason: Int)

    /**
     * Close and fail codes share values (1 and 2), so read a code only together with the callback
     * that delivered it.
     */
    companion object {
        const val REASON_FAIL_FIRST_LAUNCH = 1
        const val REASON_FAIL_SETTINGS = 2
        const val REASON_FAIL_AD_LOAD = 3
        const val REASON_FAIL_TIMEOUT = 4
        // Kept apart from the numbered fail reasons so more specific codes can be added below it.
        const val REASON_FAIL_OTHERS = 100

        const val REASON_CLOSE_SKIP = 1
        const val REASON_CLOSE_NORMAL = 2
    }
}
