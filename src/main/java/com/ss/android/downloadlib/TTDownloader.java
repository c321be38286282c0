package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.download.api.config.DownloadConfigure;
import com.ss.android.downloadlib.addownload.GlobalInfo;

/**
 * 应用下载器入口
 */
public class TTDownloader {

    private static volatile TTDownloader instance;

    private final Context context;
    private final DownloadConfigure downloadConfigure = new DownloadConfigure();

    private TTDownloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GlobalInfo.setContext(this.context);
    }

    public static TTDownloader inst(Context context) {
        if (instance == null) {
            synchronized (TTDownloader.class) {
                if (instance == null) {
                    instance = new TTDownloader(context);
                }
            }
        }
        return instance;
    }

    public DownloadConfigure getDownloadConfigure() {
        return downloadConfigure;
    }
}
