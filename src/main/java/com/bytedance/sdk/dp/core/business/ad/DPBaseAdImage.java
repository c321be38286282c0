/*
 * Default IDPAd.Image with no URL and zero width and height; subclasses override the getters that
 * have real data.
 */
package com.bytedance.sdk.dp.core.business.ad;

import com.bytedance.sdk.dp.IDPAd;

/**
 * Ad Image 基类
 */
public abstract class DPBaseAdImage implements IDPAd.Image {

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

}
