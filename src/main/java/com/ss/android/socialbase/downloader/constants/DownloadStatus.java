package com.ss.android.socialbase.downloader.constants;

/**
 * 下载任务状态
 */
public class DownloadStatus {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 4;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESSED = -3;
    public static final int STATUS_CANCELED = -4;
    public static final int STATUS_FAILED = -1;

    public static boolean isFailedStatus(int status) {
        return status == STATUS_FAILED;
    }
}
