package com.bytedance.pangrowth.reward;

public class AppConfigConstants {
    public static final String DISABLE_PENDANT_IN_DP = "disable_pendant_in_dp";
    public static final String IS_TEST_ENV = "is_test_env";
    public static final String IS_CSR = "is_csr";
    public static final String DISABLE_WEBVIEW_PRELOAD = "disable_webview_preload";
}
