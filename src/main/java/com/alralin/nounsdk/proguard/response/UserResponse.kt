package com.alralin.nounsdk.proguard.response

/**
 * The answer of an account-platform login.
 */
class UserResponse(
    val success: Boolean,
    val statusCode: Int,
    val errorCode: Int,
    val message: String?,
    val url: String?,
    val userId: String?,
    val token: String?
)
