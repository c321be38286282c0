package com.alralin.nounsdk.proguard.login2

/**
 * 登录状态变更监听接口
 */
interface LoginStateListener {
    /**
     * 登录状态变化回调（登录成功/登出均会触发）
     *
     * @param isLogin 是否已登录
     */
    fun onLoginStateChanged(isLogin: Boolean)
}
