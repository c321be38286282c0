/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. This is its okhttp3.MediaType.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

public final class MediaType {
    private final okhttp3.MediaType raw;

    public MediaType(okhttp3.MediaType raw) {
        this.raw = raw;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
