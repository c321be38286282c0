package com.ss.android.download.api.model;

/**
 * 下载进度快照
 */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String fileName;
}
