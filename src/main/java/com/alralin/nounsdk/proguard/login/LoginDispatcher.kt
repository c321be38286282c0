package com.alralin.nounsdk.proguard.login

import com.alralin.nounsdk.proguard.login3.LoginType
import com.alralin.nounsdk.proguard.account.callback.AccountCallback
import com.alralin.nounsdk.proguard.account.TimedLoginCallback
import com.alralin.nounsdk.proguard.login.wechat.WeChatLoginHandler

object LoginDispatcher {
    /**
     * Filled once in init with a single entry, WEI_XIN mapped to WeChatLoginHandler.
     */
    private val handlers: HashMap<LoginType, LoginHandler>

    init {
        handlers = HashMap()
        handlers.put(LoginType.WEI_XIN, WeChatLoginHandler())
    }

    /**
     * An unregistered type returns null and never calls the callback. A registered type starts its
     * handler's login with a TimedLoginCallback wrapper and returns that handler.
     */
    fun login(type: LoginType, callback: AccountCallback?): LoginHandler? {
        val handler: LoginHandler? = handlers.get(type)
        handler?.let { buildRequest(type, callback)?.let { it1 -> it.login(it1) } }
        return handler
    }

    private fun buildRequest(type: LoginType, listener: AccountCallback?): TimedLoginCallback {
        return TimedLoginCallback(type, listener)
    }
}
