package com.ss.android.downloadlib.addownload;

import android.content.Context;

/**
 * 下载器的全局上下文，由 TTDownloader 初始化时设置
 */
public class GlobalInfo {
    private static volatile Context context;

    public static void setContext(Context context) {
        GlobalInfo.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
