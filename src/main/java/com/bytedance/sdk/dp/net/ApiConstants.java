package com.bytedance.sdk.dp.net;

import com.alralin.nounsdk.api.utils.ApiHost;

public class ApiConstants {
    private static final String HOST = "https://dp-api.example";

    public static String getHost() {
        return ApiHost.base(HOST);
    }
}
