/*
 * Per-user auth state; nickName and authCode are writable from outside, mobile only from inside
 * this class.
 */
package com.alralin.nounsdk.proguard.alipay2

class AuthSession(val userId: String) {
    var nickName: String? = null

    var mobile: String? = null
        private set

    var authCode: String? = null
}
