package com.bytedance.sdk.bytebridge.base.dynamic

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext
import java.util.concurrent.ConcurrentHashMap

class JsCallInterceptor {
    private val handlers = ConcurrentHashMap<String, JsCallHandler>()
    private val privileges = ConcurrentHashMap<String, String>()

    fun registerJsHandlerWithPrivilege(name: String, handler: JsCallHandler, privilege: String) {
        handlers[name] = handler
        privileges[name] = privilege
    }

    fun getPrivilege(name: String): String? = privileges[name]

    fun intercept(context: AbsBridgeContext): Boolean {
        val handler = handlers[context.getName()] ?: return false
        handler.onJsCall(context, context.params)
        return true
    }
}
