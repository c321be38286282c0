/*
 * Holds the fixed string names of bridge calls and events, grouped by feature. Interface fields
 * are implicitly public static final compile-time constants, so Java copies their values into any
 * class that uses them at compile time, and changing a value needs those classes recompiled.
 */
package com.bytedance.sdk.dp.core.business.web.bridge;

public interface IFunc {
    // jump to page
    String IVK_JUMP_PAGE = "jumpToPage";

    // jump to small video
    String IVK_JUMP_SMALL_VIDEO = "jumpToSmallVideo";
    String IVK_JUMP_SMALL_VIDEO_V2 = "jumpToSmallVideoWithLoadedList";

    // setTitleBar
    String IVK_SET_TITLE_BAR = "setTitleBar";

    // news detail
    String IVK_NEWS_DETAIL_FOLD_HEIGHT = "getArticleFoldHeight";
    String IVK_NEWS_DETAIL_DOC_READY = "docIsReady";
    String IVK_NEWS_DETAIL_SYNC_TOTAL_HEIGHT = "syncTotalHeight";

    // comment
    String PAGE_NAME_COMMENT_REPLY = "replyDetail";
    String IVK_COMMENT_GET_LIST = "getDiggedCommentListFor";
    String IVK_COMMENT_REFRESH = "refreshWebviewHeight";
    String IVK_COMMENT_STATUS_CHANGE = "commentUpdateStatus";
    String IVK_COMMENT_REQUEST_PARAMS = "commentRequestParams";
    /**
     * The value keeps an on_ prefix while ON_ADD_COMMENT's value has none, so the constant prefix
     * does not predict the string.
     */
    String ON_DIGG_CHANGE = "on_diggChange";
    String ON_ADD_COMMENT = "addComment";
    String IVK_DELETE_COMMENT = "deleteComment";

    // user info
    String IVK_GET_USER_INFO = "getUserInfo";
    String IVK_GET_ACCOUNT_INFO = "getAccountInfo";

    // log event
    String IVK_LOG_EVENT = "trackEvent";

    // other
    String IVK_VERSION = "getVersion";
    String IVK_DYNAMIC_CONFIG = "getDynamicConfig";

}
