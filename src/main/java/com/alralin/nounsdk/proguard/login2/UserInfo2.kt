/*
 * Basic user record handed to callers after login and also rebuilt from stored preferences.
 */
package com.alralin.nounsdk.proguard.login2

/**
 * 用户信息数据类（登录成功后返回给调用方的用户基本信息）
 */
data class UserInfo2(
    val uid: Long,

    val nickName: String,

    val avatar: String,
) {
    override fun toString(): String {
        return "UserInfo(uid=$uid, nickName=$nickName, avatar=$avatar)"
    }
}
