package com.bytedance.sdk.dp.core.api;

import android.net.Uri;

import com.bytedance.sdk.dp.net.ApiConstants;
import com.bytedance.sdk.dp.net.token.TokenHelper;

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

    public static String dramaHistoryRecord() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/history/record/";
    }

    public static String dramaLog() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/log/";
    }

    public static String feed() {
        return ApiConstants.getHost() + "/dpsdk/v1/feed/";
    }

    public static String dramaSearch() {
        return ApiConstants.getHost() + "/dpsdk/v1/skit/search/";
    }

    public static String like() {
        return ApiConstants.getHost() + "/dpsdk/v1/action/digg/";
    }

    public static String follow() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/follow/";
    }

    public static String unfollow() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/unfollow/";
    }

    public static String getFocusListUrl() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/following/list/";
    }

    public static String getHomePageUserInfoUrl() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/profile/";
    }

    public static String favoriteList() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/favorite/list/";
    }

    public static String favoriteClearInvalid() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/favorite/clear_invalid/";
    }

    public static String mix() {
        return ApiConstants.getHost() + "/dpsdk/v1/mix/list/";
    }

    public static String userAction() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/action/";
    }

    public static String commitReport() {
        return ApiConstants.getHost() + "/dpsdk/v1/report/";
    }

    public static String newsSearchWords() {
        return ApiConstants.getHost() + "/dpsdk/v1/news/search_words/";
    }

    public static String authorRelation() {
        return ApiConstants.getHost() + "/dpsdk/v1/user/relation/";
    }

    public static String videoModel() {
        return ApiConstants.getHost() + "/dpsdk/v1/video/model/";
    }

    public static String shortenUrl() {
        return ApiConstants.getHost() + "/dpsdk/v1/share/shorten_url/";
    }

    public static String commentH5() {
        return ApiConstants.getHost() + "/dpsdk/v1/comment/h5/";
    }

    public static String commentAdd() {
        return ApiConstants.getHost() + "/dpsdk/v1/comment/add/";
    }

    public static String commentDelete() {
        return ApiConstants.getHost() + "/dpsdk/v1/comment/delete/";
    }

    /**
     * The comment page's url with the reader's token and the SDK version, so that the page knows whose comments
     * may be deleted.
     */
    public static String commentUrl(String url) {
        if (url == null) {
            return null;
        }
        return url + (url.contains("?") ? "&" : "?") + "access_token="
                + Uri.encode(TokenHelper.getInstance().getToken())
                + "&sdk_version=4.9.0.1";
    }

    public static String cpsProductSearch() {
        return ApiConstants.getHost() + "/dpsdk/v1/ecom/product/search/";
    }

    /**
     * A format with the related type and the group id (two %d).
     */
    public static String newsRelated() {
        return ApiConstants.getHost() + "/dpsdk/v1/news/related/%d/%d/";
    }
}
