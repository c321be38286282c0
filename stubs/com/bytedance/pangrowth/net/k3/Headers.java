/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

public final class Headers {
    final okhttp3.Headers raw;

    Headers(okhttp3.Headers raw) {
        this.raw = raw;
    }

    public int size() {
        return raw.size();
    }

    public String name(int index) {
        return raw.name(index);
    }

    public String value(int index) {
        return raw.value(index);
    }

    public java.util.Set<String> names() {
        return raw.names();
    }
}
