package com.bytedance.ug.sdk.luckycat.api.callback

interface ISplashAdShowCallback {

    /**
     * 广告曝光
     */
    fun onShow()

    /**
     * 广告点击
     */
    fun onClick()

    /**
     * 关闭广告。
     * [type] 关闭类型。
     * */
    fun onClose(type: CloseType)

    /**
     * OTHERS covers any close that is not a skip, a jump or the natural end.
     */
    enum class CloseType {
        SKIP, // 点击了跳过按钮
        JUMP, // 点击了跳转
        OVER, // 开屏结束关闭
        OTHERS  // 其他原因
    }
}
