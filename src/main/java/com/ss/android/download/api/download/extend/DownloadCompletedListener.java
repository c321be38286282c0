package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 所有下载任务的开始与结束
 */
public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig config);

    void onDownloadFinished(DownloadInfo info, String message);

    void onInstalled(DownloadInfo info, String message);

    void onDownloadFailed(DownloadInfo info, BaseException exception, String message);

    void onCanceled(DownloadInfo info);
}
