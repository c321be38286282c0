package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;

/**
 * 下载任务信息
 */
public class DownloadInfo {
    private final String url;
    private final String savePath;
    private volatile int status = DownloadStatus.STATUS_IDLE;
    private volatile long curBytes;
    private volatile long totalBytes;

    public DownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setBytes(long curBytes, long totalBytes) {
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
    }

    public int getDownloadProcess() {
        return totalBytes <= 0 ? 0 : (int) (curBytes * 100 / totalBytes);
    }

    public boolean isDownloaded() {
        return status == DownloadStatus.STATUS_SUCCESSED;
    }

    public boolean isDownloadingStatus() {
        return status == DownloadStatus.STATUS_PREPARE || status == DownloadStatus.STATUS_DOWNLOADING;
    }

    public boolean statusInPause() {
        return status == DownloadStatus.STATUS_PAUSED;
    }
}
