package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The draw item's cover: scaled like the video will be (fills a screen-shaped video, fits a wide one).
 */
public class DPDrawCoverView extends ImageView {

    public DPDrawCoverView(Context context) {
        super(context);
    }

    public DPDrawCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPDrawCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            setScaleType(ScaleType.CENTER_CROP);
            return;
        }
        setScaleType(height * 1f / width >= 1.5f ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
