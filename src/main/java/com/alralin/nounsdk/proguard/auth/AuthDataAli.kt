/*
 * Auth result keyed by userId, where nickName and mobile may be null.
 */
package com.alralin.nounsdk.proguard.auth

data class AuthDataAli(val userId: String, val nickName: String?, val mobile: String?)
