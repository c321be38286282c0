package com.bytedance.sdk.dp;

public class DPWidgetUserProfileParam extends DPWidgetParam {
    public PageType mPageType = PageType.USER_HOME_PAGE;
    public DPDramaDetailConfig mDramaDetailConfig;

    private DPWidgetUserProfileParam() {
    }

    public static DPWidgetUserProfileParam get() {
        return new DPWidgetUserProfileParam();
    }

    public DPWidgetUserProfileParam pageType(PageType pageType) {
        mPageType = pageType;
        return this;
    }

    public DPWidgetUserProfileParam dramaDetailConfig(DPDramaDetailConfig config) {
        mDramaDetailConfig = config;
        return this;
    }

    public enum PageType {
        USER_HOME_PAGE,
        USER_FOCUS_PAGE,
        USER_DRAMA_HISTORY_PAGE,
        USER_FAVORITE_VIDEO_PAGE
    }
}
