/*
 * Callback that LGJsBridge runs through MainThreadExecutor for each page message with a non-empty
 * type.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

/**
 * js调用native监听
 */
public interface JsInvokeNativeListener {
    void onJsMessage(JSBridgeModel jsBridgeModel);
}
