/*
 * Holds a POST result: headers, body text, status code and status message, each set once in the
 * constructor through final fields.
 */
package com.bytedance.geckox.net;

import java.util.Map;

public class PostResponse {
    public final Map<String, String> headers;
    public final String body;
    public final int code;
    public final String message;

    public PostResponse(Map<String, String> headers, String body, int code, String message) {
        this.headers = headers;
        this.body = body;
        this.code = code;
        this.message = message;
    }
}
