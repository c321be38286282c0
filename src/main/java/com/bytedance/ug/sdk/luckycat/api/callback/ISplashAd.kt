package com.bytedance.ug.sdk.luckycat.api.callback

import android.app.Activity

/**
 * 开屏广告。
 */
interface ISplashAd {

    /**
     * 设置开屏广告相关回调
     */
    fun setListener(callback: ISplashAdShowCallback)

    /**
     * 渲染并展示当前广告。
     * [activity] 对应activity
     */
    fun show(activity: Activity)

    /**
     * 销毁广告
     */
    fun destroy()
}
