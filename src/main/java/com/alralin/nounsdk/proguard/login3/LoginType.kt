/*
 * Login channels; each type string is sent as login_type and reported as type.
 */
package com.alralin.nounsdk.proguard.login3

enum class LoginType(val type: String) {
    UNKNOWN("unknown"), // 未知/默认
    GUEST("guest"), // 游客账号
    WEI_XIN("weixin"), // 微信
}
