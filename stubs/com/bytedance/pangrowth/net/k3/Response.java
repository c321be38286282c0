/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

public final class Response {
    final okhttp3.Response raw;

    public Response(okhttp3.Response raw) {
        this.raw = raw;
    }

    public okhttp3.Response raw() {
        return raw;
    }

    public String header(String name) {
        return raw.header(name);
    }

    public aa body() {
        return new aa(raw.body());
    }

    public Builder newBuilder() {
        return new Builder(raw.newBuilder());
    }

    public Headers headers() {
        return new Headers(raw.headers());
    }

    public static final class Builder {
        private final okhttp3.Response.Builder raw;

        Builder(okhttp3.Response.Builder raw) {
            this.raw = raw;
        }

        public Builder a(aa body) {
            raw.body(body.raw);
            return this;
        }

        public Response a() {
            return new Response(raw.build());
        }
    }
}
