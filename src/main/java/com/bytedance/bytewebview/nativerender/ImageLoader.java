package com.bytedance.bytewebview.nativerender;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageLoader {
    interface CallBack {
        void onLoadFail(String str);

        void onLoadSuccess(String str, Drawable drawable);
    }

    void loadImage(Context context, String str, CallBack callBack);
}
