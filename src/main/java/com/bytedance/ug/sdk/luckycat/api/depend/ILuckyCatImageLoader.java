package com.bytedance.ug.sdk.luckycat.api.depend;

import android.widget.ImageView;

public interface ILuckyCatImageLoader {
    void loadImage(String url, ImageView imageView);
}
