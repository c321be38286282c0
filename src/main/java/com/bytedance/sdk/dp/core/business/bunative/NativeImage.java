/*
 * Mutable holder for one image's url, uri, width and height, served through the
 * IDPNativeData.Image getters and filled in through the setters; nothing checks the values, so
 * unset fields read as null or 0.
 */
package com.bytedance.sdk.dp.core.business.bunative;

import com.bytedance.sdk.dp.IDPNativeData;

class NativeImage implements IDPNativeData.Image {
    private String mUrl;
    private String mUri;
    private int mWidth;
    private int mHeight;

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getUri() {
        return mUri;
    }

    public void setUri(String uri) {
        mUri = uri;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
