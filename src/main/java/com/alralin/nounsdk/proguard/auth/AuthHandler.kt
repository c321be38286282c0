/*
 * Contract for starting authorization; the callback may accept any supertype of the requested data
 * type.
 */
package com.alralin.nounsdk.proguard.auth

interface AuthHandler {

    fun <IAuthData> authorize(request: AuthRequest, callback: AuthCallback<in IAuthData>)

    companion object
}
