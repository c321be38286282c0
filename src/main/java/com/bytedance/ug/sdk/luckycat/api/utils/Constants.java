package com.bytedance.ug.sdk.luckycat.api.utils;

public class Constants {
    public static final String http_refer = "https://luckycat.local/";

    private Constants() {
    }
}
