package com.bytedance.pipeline.exception;

public class RequestInterceptException extends Exception {
    private final int code;

    public RequestInterceptException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
