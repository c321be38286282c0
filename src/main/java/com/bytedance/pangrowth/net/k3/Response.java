package com.bytedance.pangrowth.net.k3;

public final class Response {
    final okhttp3.Response raw;

    public Response(okhttp3.Response raw) {
        this.raw = raw;
    }

    public okhttp3.Response raw() {
        return raw;
    }

    public Headers headers() {
        return new Headers(raw.headers());
    }
}
