/*
 * Carries optional request headers and a typed result callback for authorization.
 */
package com.alralin.nounsdk.proguard.alipay

import com.alralin.nounsdk.proguard.calendar.ResultCallback

class AuthRequest<T> {
    var headers: Map<String, String>? = null
    var callback: ResultCallback<T>? = null // 回调
}
