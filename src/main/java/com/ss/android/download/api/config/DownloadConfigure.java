package com.ss.android.download.api.config;

/**
 * 下载器的可配置项
 */
public class DownloadConfigure {

    private volatile IDownloadCustomChecker downloadCustomChecker;

    public DownloadConfigure setDownloadCustomChecker(IDownloadCustomChecker checker) {
        this.downloadCustomChecker = checker;
        return this;
    }

    public IDownloadCustomChecker getDownloadCustomChecker() {
        return downloadCustomChecker;
    }
}
