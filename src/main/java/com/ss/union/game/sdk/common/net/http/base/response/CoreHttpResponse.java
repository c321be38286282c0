package com.ss.union.game.sdk.common.net.http.base.response;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;

/**
 * 原始 http 返回的封装
 */
public class CoreHttpResponse {

    private final Response response;

    public CoreHttpResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
