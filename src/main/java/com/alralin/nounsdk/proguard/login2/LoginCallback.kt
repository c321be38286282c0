package com.alralin.nounsdk.proguard.login2

/**
 * 登录回调接口
 */
interface LoginCallback {
    /**
     * 登录成功回调
     *
     * @param userInfo 登录成功后的用户信息
     */
    fun onLoginSuccess(userInfo: UserInfo2)

    /**
     * 登录失败回调
     *
     * @param code     错误码
     * @param message  错误详情
     */
    fun onLoginFailed(code: Int, message: String)
}
