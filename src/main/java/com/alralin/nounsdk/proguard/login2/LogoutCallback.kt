package com.alralin.nounsdk.proguard.login2

/**
 * 登出回调接口
 */
interface LogoutCallback {
    /**
     * 登出完成回调（无论成功与否，均会回调）
     */
    fun onFinished()
}
