package com.ss.android;

import java.util.List;

/**
 * 账号（passport）网络请求的返回：地址、状态码、返回头、返回体
 */
public class PassportResponse {
    public final String url;
    public final int code;
    public final List<PassportHeader> headers;
    public final String body;

    public PassportResponse(String url, int code, List<PassportHeader> headers, String body) {
        this.url = url;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }
}
