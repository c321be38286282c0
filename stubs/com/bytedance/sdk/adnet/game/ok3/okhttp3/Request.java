/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. This is its okhttp3.Request.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Request {
    private final okhttp3.Request raw;

    public Request(okhttp3.Request raw) {
        this.raw = raw;
    }

    public okhttp3.Request raw() {
        return raw;
    }
}
