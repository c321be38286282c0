package com.alralin.nounsdk.proguard.passport

import android.content.Context
import com.ss.android.PassportHeader
import com.ss.android.f

/**
 * The network the account (passport) layer sends its requests through.
 */
interface PassportApi {
    fun post(method: Int, url: String, headers: List<PassportHeader>?): f

    fun postWithParams(method: Int, url: String?, params: MutableMap<String, String>?, headers: List<PassportHeader>?): f

    fun postWithTokens(
        method: Int,
        url: String?,
        params: MutableMap<String, String>?,
        token1: String?,
        token2: String?,
        headers: List<PassportHeader>?
    ): f

    fun getErrorCode(context: Context?, e: Throwable?): Int
}
