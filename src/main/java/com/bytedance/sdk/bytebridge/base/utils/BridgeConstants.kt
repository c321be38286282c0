/*
 * Holds the fixed names, JSON message keys and URL pieces the bridge uses between web pages and
 * native code. JsBridgeUrls builds its dispatch and set-result URLs from the schema in the bridge
 * config. ALL_PARAMS_KEY asks for the whole parameter object instead of one field.
 */
package com.bytedance.sdk.bytebridge.base.utils

import com.bytedance.sdk.bytebridge.base.ByteBridge

object BridgeConstants {
    val NATIVE_APP_HOST = "nativeapp"

    // Debug
    val IS_DEBUG = false
    val IS_VERBOSE = false

    // bridge 命名
    val BRIDGE_NAME = "ByteBridge"

    object MessageKeys {
        const val FORMAT_VERSION = 3
        const val MESSAGE_KEY = "message"
        const val STATUS_KEY = "status"
        const val JSB_AUTH_KEY = "_jsb_auth"
        const val CHANNEL_KEY = "channel"
        const val OVERRIDDEN_METHODS_KEY = "overridden_methods"
        const val PACKAGE_TYPE_KEY = "package_type"
        const val PACKAGES_KEY = "packages"
        const val CONTENT_KEY = "content"
        const val PATTERN_KEY = "pattern"
        const val GROUP_KEY = "group"
        const val INCLUDED_METHODS_KEY = "included_methods"
        const val EXCLUDED_METHODS_KEY = "excluded_methods"
    }

    // bytebridge 传递全部json的时候使用这个key
    const val ALL_PARAMS_KEY = "__all_params__"

    object JsBridgeUrls {
        const val TIMEOUT_MS: Long = 3000L
        val BASE_URL = "${ByteBridge.getBridgeConfig().getSchema()}://"
        private const val DISPATCH_MESSAGE_PATH = "dispatch_message/"
        private const val SET_RESULT_PATH = "private/setresult/"
        private val DISPATCH_MESSAGE_URL = BASE_URL + DISPATCH_MESSAGE_PATH
        private val SET_RESULT_URL = BASE_URL + SET_RESULT_PATH

        // Native To Js url api
        const val NATIVE_TO_JS_BRIDGE_NAME = "Native2JSBridge"
        const val JS_BRIDGE_NAME = "JSBridge"

        // Js To native bridge
        const val JS_TO_NATIVE_BRIDGE_NAME = "JS2NativeBridge"

        // event援用
        const val EVENT_TYPE = "event"

        const val FETCH_QUEUE_SCENE = "SCENE_FETCHQUEUE"

        fun getDispatchMessageUrl(): String {
            return DISPATCH_MESSAGE_URL
        }

        fun getSetResultUrl(): String {
            return SET_RESULT_URL
        }

        object NativeEventLabel {
            const val NATIVE_SEND_EVENT_LABEL = "native send event to js"
        }
    }
}
