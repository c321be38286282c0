package com.ss.android.download.api.download;

/**
 * 一次应用下载的数据：下载 id 与下载地址
 */
public class DownloadModel {
    private final long id;
    private final String downloadUrl;

    public DownloadModel(long id, String downloadUrl) {
        this.id = id;
        this.downloadUrl = downloadUrl;
    }

    public long getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
