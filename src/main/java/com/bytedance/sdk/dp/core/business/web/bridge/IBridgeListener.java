package com.bytedance.sdk.dp.core.business.web.bridge;

/**
 * Receives page-script messages, keyed by the handler or event name the script used.
 */
public interface IBridgeListener {

    /**
     * js invoke java
     *
     * @param handlerName
     * @param msg
     */
    void onJsInvoke(String handlerName, Js2JavaMsg msg);

    /**
     * js on java
     */
    void onJsOn(String handlerName, Js2JavaMsg msg);
}
