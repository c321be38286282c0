package com.alralin.nounsdk.proguard.passport

import android.content.Context
import com.ss.android.PassportHeader
import com.ss.android.PassportResponse

/**
 * The network the account (passport) layer sends its requests through.
 */
interface PassportApi {
    fun post(method: Int, url: String, headers: List<PassportHeader>?): PassportResponse

    fun postWithParams(method: Int, url: String?, params: MutableMap<String, String>?, headers: List<PassportHeader>?): PassportResponse

    fun postWithTokens(
        method: Int,
        url: String?,
        params: MutableMap<String, String>?,
        token1: String?,
        token2: String?,
        headers: List<PassportHeader>?
    ): PassportResponse

    fun getErrorCode(context: Context?, e: Throwable?): Int
}
