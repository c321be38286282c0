/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

public abstract class z {
    public static z a(MediaType contentType, String content) {
        return new c_2(contentType, content.getBytes(StandardCharsets.UTF_8));
    }

    abstract okhttp3.RequestBody raw();
}
