/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

public final class Request {
    final okhttp3.Request raw;

    public Request(okhttp3.Request raw) {
        this.raw = raw;
    }

    public okhttp3.Request raw() {
        return raw;
    }

    public HttpUrl url() {
        return new HttpUrl(raw.url());
    }

    public Headers headers() {
        return new Headers(raw.headers());
    }

    public String header(String name) {
        return raw.header(name);
    }

    public String method() {
        return raw.method();
    }

    public z body() {
        okhttp3.RequestBody body = raw.body();
        if (body == null) {
            return null;
        }
        okio.Buffer buffer = new okio.Buffer();
        try {
            body.writeTo(buffer);
        } catch (java.io.IOException e) {
            return null;
        }
        return new c_2(body.contentType(), buffer.readByteArray());
    }

    public Builder newBuilder() {
        return new Builder(raw.newBuilder());
    }

    public static final class Builder {
        private final okhttp3.Request.Builder raw;

        Builder(okhttp3.Request.Builder raw) {
            this.raw = raw;
        }

        public Builder b(String name, String value) {
            raw.header(name, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            raw.addHeader(name, value);
            return this;
        }

        public Builder url(HttpUrl url) {
            raw.url(url.raw);
            return this;
        }

        public Builder a(z body) {
            raw.post(body.raw());
            return this;
        }

        public Request build() {
            return new Request(raw.build());
        }
    }
}
