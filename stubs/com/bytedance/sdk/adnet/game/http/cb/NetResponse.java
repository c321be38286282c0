/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. The result of a request: the parsed data, the HTTP status and body, and a state code
 * (10000 success, 10001 I/O failure, 10002 no network, 10003 body not parsable, 10004 timeout, 10005 empty body,
 * 10006 HTTP error status).
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.HashMap;
import java.util.Map;

public class NetResponse<T, B extends NetBuilder> {
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_IO_ERROR = 10001;
    public static final int CODE_NO_NETWORK = 10002;
    public static final int CODE_PARSE_ERROR = 10003;
    public static final int CODE_TIMEOUT = 10004;
    public static final int CODE_EMPTY_BODY = 10005;
    public static final int CODE_HTTP_ERROR = 10006;

    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers = new HashMap<>();
}
