package com.bytedance.sdk.dp.net.io;

import java.nio.charset.Charset;

/**
 * The SDK's re-packaged okio ByteString, over the served okio.
 */
public final class ByteString {
    private final okio.ByteString mBytes;

    private ByteString(okio.ByteString bytes) {
        mBytes = bytes;
    }

    public static ByteString encodeUtf8(String s) {
        return new ByteString(okio.ByteString.encodeUtf8(s));
    }

    public String string(Charset charset) {
        return mBytes.string(charset);
    }
}
