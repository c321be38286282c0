package com.bytedance.sdk.dp.core.api;

import com.bytedance.sdk.dp.net.ApiConstants;

/**
 * The content server's request URLs.
 */
public class ApiUrl {

    public static String settings() {
        return ApiConstants.getHost() + "/dpsdk/v1/settings/";
    }

    public static String quizSurvey() {
        return ApiConstants.getHost() + "/dpsdk/v1/quiz/survey/";
    }

    public static String dramaCategoryList() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/category/list/";
    }

    public static String dramaList() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/list/";
    }

    public static String dramaRecommend() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/recommend/";
    }

    public static String dramaHot() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/hot/";
    }

    public static String dramaHistory() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/history/";
    }

    public static String dramaLog() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/log/";
    }
}
