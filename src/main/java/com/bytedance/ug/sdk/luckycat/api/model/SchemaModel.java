package com.bytedance.ug.sdk.luckycat.api.model;

import java.util.ArrayList;
import java.util.List;

public class SchemaModel {
    private String url;
    private int pageType;
    private String enterFrom;
    private boolean hideBar;
    private boolean hideStatusBar;
    private boolean needEncode = true;
    private boolean backButtonDarkColor;
    private boolean statusBarTextDarkColor;
    private List<Class<?>> additionalMethods = new ArrayList<>();

    private SchemaModel() {
    }

    public String getUrl() {
        return url;
    }

    public int getPageType() {
        return pageType;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public boolean isHideBar() {
        return hideBar;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public boolean isNeedEncode() {
        return needEncode;
    }

    public boolean isBackButtonDarkColor() {
        return backButtonDarkColor;
    }

    public boolean isStatusBarTextDarkColor() {
        return statusBarTextDarkColor;
    }

    public List<Class<?>> getAdditionalMethods() {
        return additionalMethods;
    }

    public static class Builder {
        private final SchemaModel model = new SchemaModel();

        public Builder setUrl(String url) {
            model.url = url;
            return this;
        }

        public Builder setPageType(int pageType) {
            model.pageType = pageType;
            return this;
        }

        public Builder setEnterFrom(String enterFrom) {
            model.enterFrom = enterFrom;
            return this;
        }

        public Builder setHideBar(boolean hideBar) {
            model.hideBar = hideBar;
            return this;
        }

        public Builder setHideStatusBar(boolean hideStatusBar) {
            model.hideStatusBar = hideStatusBar;
            return this;
        }

        public Builder setNeedEncode(boolean needEncode) {
            model.needEncode = needEncode;
            return this;
        }

        public Builder setBackButtonColor(boolean dark) {
            model.backButtonDarkColor = dark;
            return this;
        }

        public Builder setStatusBarTextColor(boolean dark) {
            model.statusBarTextDarkColor = dark;
            return this;
        }

        public Builder setAdditionalMethods(List<Class<?>> methods) {
            model.additionalMethods = methods != null ? methods : new ArrayList<Class<?>>();
            return this;
        }

        public SchemaModel build() {
            return model;
        }
    }
}
