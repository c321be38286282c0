/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class aa {
    final ResponseBody raw;

    aa(ResponseBody raw) {
        this.raw = raw;
    }

    public static aa a(MediaType contentType, String content) {
        return new aa(ResponseBody.create(contentType, content));
    }

    public MediaType a() {
        return raw.contentType();
    }

    public String d() throws IOException {
        return raw.string();
    }
}
