/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. This is its okhttp3.Response.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class Response {
    private final okhttp3.Response raw;

    public Response(okhttp3.Response raw) {
        this.raw = raw;
    }

    public okhttp3.Response raw() {
        return raw;
    }
}
