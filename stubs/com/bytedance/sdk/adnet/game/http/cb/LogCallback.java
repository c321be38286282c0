/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. Where the request log goes: interceptorLog returns true when it has taken the line.
 */
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    boolean isOpen();

    String logTag();

    boolean interceptorLog(String log);
}
