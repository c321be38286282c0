/*
 * Auth input carrying the Android context, the entry source and a useCache flag that defaults to
 * true.
 */
package com.alralin.nounsdk.proguard.auth

import android.content.Context

data class AuthRequest(
    val context: Context,
    val enterFrom: String,
    val useCache: Boolean = true
)
