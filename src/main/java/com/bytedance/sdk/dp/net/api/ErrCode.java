package com.bytedance.sdk.dp.net.api;

public class ErrCode {
    public static final int NET_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int EMPTY_DATA = -3;
    public static final int NO_NETWORK = -4;

    public static String msg(int code) {
        switch (code) {
            case NET_ERROR:
                return "network request failed";
            case PARSE_ERROR:
                return "response parse error";
            case EMPTY_DATA:
                return "response data is empty";
            case NO_NETWORK:
                return "no network connection";
            default:
                return "error code: " + code;
        }
    }
}
