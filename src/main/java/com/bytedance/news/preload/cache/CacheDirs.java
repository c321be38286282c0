package com.bytedance.news.preload.cache;

import android.content.Context;

import java.io.File;

class CacheDirs {
    private CacheDirs() {
    }

    static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "tt_preload");
    }

    static long getMaxCacheSize() {
        return 50L * 1024 * 1024;
    }
}
