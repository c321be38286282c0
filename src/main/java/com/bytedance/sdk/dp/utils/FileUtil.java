package com.bytedance.sdk.dp.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    public static File getWebNewsCache(Context context) {
        File dir = new File(context.getCacheDir(), "ttdp_web_news");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
