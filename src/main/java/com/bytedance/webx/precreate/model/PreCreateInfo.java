package com.bytedance.webx.precreate.model;

import android.webkit.WebView;

import com.bytedance.webx.precreate.api.IWebViewFactory;

import java.util.LinkedList;
import java.util.List;

public class PreCreateInfo {
    private final IWebViewFactory webViewFactory;
    private final boolean preCreateWhenRegister;
    private final LinkedList<WebView> webViews = new LinkedList<>();
    private int size;
    private String type;

    private PreCreateInfo(Builder builder) {
        this.webViewFactory = builder.webViewFactory;
        this.size = builder.size;
        this.preCreateWhenRegister = builder.preCreateWhenRegister;
    }

    public IWebViewFactory getWebViewFactory() {
        return webViewFactory;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isPreCreateWhenRegister() {
        return preCreateWhenRegister;
    }

    public List<WebView> getWebViews() {
        return webViews;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Builder {
        private IWebViewFactory webViewFactory;
        private int size = 1;
        private boolean preCreateWhenRegister;

        public Builder setWebViewFactory(IWebViewFactory webViewFactory) {
            this.webViewFactory = webViewFactory;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder preCreateWebViewWhenRegister(boolean preCreate) {
            this.preCreateWhenRegister = preCreate;
            return this;
        }

        public PreCreateInfo build() {
            return new PreCreateInfo(this);
        }
    }
}
