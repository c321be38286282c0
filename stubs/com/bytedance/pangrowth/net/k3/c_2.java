/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

import okhttp3.MediaType;

public final class c_2 extends z {
    public final MediaType a;
    public final byte[] b;

    c_2(MediaType a, byte[] b) {
        this.a = a;
        this.b = b;
    }

    @Override
    okhttp3.RequestBody raw() {
        return okhttp3.RequestBody.create(a, b);
    }
}
