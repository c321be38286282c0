/*
 * Read-only view over a TTImage in which each accessor returns 0, an empty string or false when
 * the image is null instead of throwing.
 */
package com.ss.union.game.sdk.ad.ad_mediation.model;

import com.bytedance.sdk.openadsdk.TTImage;

/**
 * 描述：图片信息
 */
public class ImageInfo {
    private TTImage image;

    public ImageInfo(TTImage image) {
        this.image = image;
    }

    public int getHeight() {
        if (image == null) return 0;
        return image.getHeight();
    }

    public int getWidth() {
        if (image == null) return 0;
        return image.getWidth();
    }

    public String getImageUrl() {
        if (image == null) return "";
        return image.getImageUrl();
    }

    public boolean isValid() {
        if (image == null) return false;
        return image.isValid();
    }
}
