/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

import java.net.URI;

public final class HttpUrl {
    final okhttp3.HttpUrl raw;

    HttpUrl(okhttp3.HttpUrl raw) {
        this.raw = raw;
    }

    public URI a() {
        return raw.uri();
    }

    public Builder newBuilder() {
        return new Builder(raw.newBuilder());
    }

    public java.util.Set<String> queryParameterNames() {
        return raw.queryParameterNames();
    }

    public java.util.List<String> queryParameterValues(String name) {
        return raw.queryParameterValues(name);
    }

    public String queryParameter(String name) {
        return raw.queryParameter(name);
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder raw;

        Builder(okhttp3.HttpUrl.Builder raw) {
            this.raw = raw;
        }

        public Builder a(String name, String value) {
            raw.setQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(raw.build());
        }
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
