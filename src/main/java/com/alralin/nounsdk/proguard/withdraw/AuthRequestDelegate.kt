/*
 * Hands authorization to the AuthHandler that ServiceManager returns, passing a copy of the
 * request with useCache set to false so that handler skips stored credentials.
 */
package com.alralin.nounsdk.proguard.withdraw

import com.bytedance.ug.sdk.luckycat.api.utils.ServiceManager
import com.alralin.nounsdk.proguard.auth.AuthCallback
import com.alralin.nounsdk.proguard.auth.AuthHandler
import com.alralin.nounsdk.proguard.auth.AuthRequest

class AuthRequestDelegate : AuthHandler {
    
    override fun <T> authorize(request: AuthRequest, callback: AuthCallback<in T>) {
        ServiceManager.getInstance().getService(AuthHandler::class.java)
            .authorize(request.copy(useCache = false), callback)
    }
    
}
