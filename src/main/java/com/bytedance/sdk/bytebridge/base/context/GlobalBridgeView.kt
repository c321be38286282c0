package com.bytedance.sdk.bytebridge.base.context

import com.bytedance.sdk.bytebridge.base.dynamic.JsCallInterceptor

class GlobalBridgeView {
    val interceptor = JsCallInterceptor()
}
