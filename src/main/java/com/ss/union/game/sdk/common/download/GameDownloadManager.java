package com.ss.union.game.sdk.common.download;

import android.app.Application;

import com.ss.android.downloadlib.TTDownloader;

/**
 * 下载能力：应用下载由 TTDownloader 完成
 */
public class GameDownloadManager {

    private static volatile boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        TTDownloader.inst(application);
        initialized = true;
    }
}
