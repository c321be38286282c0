package com.bytedance.bytewebview.nativerender.component.image;

import android.widget.ImageView;

public class ImageConfig {
    private ImageConfig() {
    }

    /** The CSS object-fit of a tag as an ImageView scale type. */
    public static ImageView.ScaleType objectFitToScaleType(String objectFit) {
        if ("cover".equals(objectFit)) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        if ("fill".equals(objectFit)) {
            return ImageView.ScaleType.FIT_XY;
        }
        if ("none".equals(objectFit)) {
            return ImageView.ScaleType.CENTER;
        }
        return ImageView.ScaleType.FIT_CENTER;
    }
}
