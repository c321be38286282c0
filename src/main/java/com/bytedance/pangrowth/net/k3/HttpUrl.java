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

    @Override
    public String toString() {
        return raw.toString();
    }
}
