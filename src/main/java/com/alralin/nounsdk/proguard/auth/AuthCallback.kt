/*
 * Result listener: onSuccess receives the typed auth data, while onError receives a numeric code
 * and a message.
 */
package com.alralin.nounsdk.proguard.auth

interface AuthCallback<IAuthData> {
    fun onSuccess(authData: IAuthData)

    fun onError(code: Int, message: String)
}
