package com.bytedance.sdk.dp.utils;

public class SP {
    private static final String NAME_TOKEN = "ttdp_token";
    private static final String NAME_SETTINGS = "ttdp_settings";
    private static final String NAME_DEVICE = "ttdp_device";
    private static final String NAME_NEWS_CACHE = "ttdp_news_cache";

    public static SPUtils token() {
        return SPUtils.getInstance(NAME_TOKEN);
    }

    public static SPUtils settings() {
        return SPUtils.getInstance(NAME_SETTINGS);
    }

    public static SPUtils device() {
        return SPUtils.getInstance(NAME_DEVICE);
    }

    public static SPUtils newsCache() {
        return SPUtils.getInstance(NAME_NEWS_CACHE);
    }
}
