package com.bytedance.sdk.dp.core.business.web.bridge;

/**
 * webview call agreement module
 */
interface IJsBridge {
    /**
     * java invoke js
     *
     * @param method invoke method
     */
    void send(String method);

    /**
     * java invoke js
     *
     * @param action invoke action
     * @param msg    java 2 js msg
     */
    void sendOn(String action, Java2jsMsg msg);

    /**
     * release all observe
     */
    void release();

    /**
     * js invoke java
     *
     * @param handlerName handle name
     */
    void invoke(String handlerName);

    /**
     * js on java
     *
     * @param eventName event name
     */
    void on(String eventName);

    /**
     * protocol version
     *
     * @return version
     */
    String version();

}
