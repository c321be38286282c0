/*
 * Turns an LGProgressButton into a download button for a DiyAdInfo ad, showing the download label,
 * a live percentage, a paused percentage or an install label. bindAdModel only stores the activity
 * and model. The button registers itself with DiyDownloadManager when attached to a window and
 * unregisters when detached, so the model must be bound before attachment for any tracking to
 * happen. While registered, the manager's listener callbacks redraw the label and progress.
 * startDownload, called from outside, checks whether the package is already installed and asks for
 * storage permission before starting the download. The model's image URL is used as the download
 * URL, and its description is the value checked for installation.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.diy.download.DiyDownloadManager;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.permission.DIYAdDownloadPermissionFragment;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import java.util.List;

public class DIYDownloadButton extends LGProgressButton implements DiyDownloadManager.DownloadListener {
    private Activity activity;
    private DiyAdInfo adModel;
    /**
     * Absolute hash of the download URL, used as the key for bind, unbind and download. It stays 0
     * until bindDownload succeeds, which also keeps unbindDownload from running.
     */
    private int downloadId;
    private String downloadUrl;
    /**
     * Absolute hash of the ad description, passed to the manager with each download.
     */
    private int packageHashId;

    public DIYDownloadButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public DIYDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DIYDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindDownload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindDownload();
    }

    /**
     * 按钮点击操作：已安装时提示，否则申请存储权限后开始下载
     */
    public void startDownload() {
        // Without a bound model there is nothing to download, so the user only gets a retry toast.
        if (adModel == null) {
            ToastUtils.getInstance().toast("下载失败，请重试");
            return;
        }

        //已安装游戏
        if (AppUtils.isInstalledApp(adModel.getDescription())) {
            DiyAdLog.log("DIYDownloadButton has install game");
            ToastUtils.getInstance().toast("您已安装了该游戏，无需重复下载安装");
        } else {
            String[] requestPermissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            DIYAdDownloadPermissionFragment.request(activity, requestPermissions, new LGRequestPermissionCallback() {
                @Override
                public void onRequestPermissionResult(List<String> successPermissions, List<String> failedPermissions) {
                    // Only one permission is requested, so exactly one success entry means storage
                    // access was granted.
                    if (successPermissions != null && successPermissions.size() == 1) {
                        DiyAdLog.log("DIYDownloadButton has get permission");
                        // Uses the ids computed in bindDownload, so this relies on the button
                        // having been attached with a model already bound.
                        DiyDownloadManager.getInstance().download(activity, downloadId, packageHashId, 0L, 0L, "", adModel.getDescription());
                    } else {
                        DiyAdLog.log("DIYDownloadButton has not get permission");
                    }
                }
            });
        }
    }


    /**
     * 绑定下载广告数据
     */
    public void bindAdModel(Activity activity, DiyAdInfo adModel) {
        // Rebinding the same model does nothing. A new model is only stored, and tracking for it
        // is set up on the next attachment to a window.
        if (this.adModel == adModel) {
            return;
        }

        this.activity = activity;
        this.adModel = adModel;
    }

    /**
     * 绑定下载manager
     */
    private void bindDownload() {
        // When the model, activity, URL or description is missing, nothing is registered and the
        // ids keep their previous values.
        if (adModel == null || activity == null ||
                TextUtils.isEmpty(adModel.getImageUrl())
                || TextUtils.isEmpty(adModel.getDescription())) {
            return;
        }
        downloadUrl = adModel.getImageUrl();
        downloadId = Math.abs(downloadUrl.hashCode());
        packageHashId = Math.abs(adModel.getDescription().hashCode());
        DiyAdLog.log("bindDownload mDownloadId = " + downloadId);
        // Registers this button as the listener for downloadId, so the callbacks below update it.
        DiyDownloadManager.getInstance().bind(activity, downloadId, adModel, DIYDownloadButton.this);
        DiyDownloadManager.getInstance().setAutoInstall(activity, true);

        // Picks the starting label from the current state, checking installation first and then
        // any existing download record. A failed download shows as paused at its last percent, and
        // no record at all shows the download label.
        if (AppUtils.isInstalledApp(adModel.getDescription())) {
            showInstalled();
        } else {
            DownloadInfo downloadInfo = DiyDownloadManager.getInstance().getDownloadInfo(downloadUrl);
            if (downloadInfo != null) {
                if (downloadInfo.isDownloadingStatus()) {
                    showActiveProgress(downloadInfo.getDownloadProcess());
                } else if (downloadInfo.statusInPause()) {
                    showPausedProgress(downloadInfo.getDownloadProcess());
                } else if (downloadInfo.isDownloaded()) {
                    showInstallLabel();
                } else if (DownloadStatus.isFailedStatus(downloadInfo.getStatus())) {
                    showPausedProgress(downloadInfo.getDownloadProcess());
                }
            } else {
                showDownloadText();
            }
        }
    }

    /**
     * 解除绑定
     */
    private void unbindDownload() {
        if (downloadId > 0) {
            DiyAdLog.log("unbindDownload mDownloadId = " + downloadId);
            DiyDownloadManager.getInstance().unbind(downloadId, downloadUrl, this);
        }
    }

    /**
     * 显示下载文案样式
     */
    private void showDownloadText() {
        setProgress(100);
        setText(getInstallText());
        setTextColor(Color.WHITE);
    }

    /**
     * 显示激活时的样式
     *
     * @param progress 进度，整数型
     */
    private void showActiveProgress(int progress) {
        // A percent of 100 or more means the file is complete, so the install label replaces the
        // percentage.
        if (progress < 100) {
            setProgress(progress);
            setText(progress + "%");
            setTextColor(Color.BLACK);
        } else {
            showInstallLabel();
        }
    }

    /**
     * 显示暂停后样式
     *
     * @param progress 进度，整数型
     */
    private void showPausedProgress(int progress) {
        if (progress < 100) {
            setProgress(progress);
            // Same switch as showActiveProgress, but the text is prefixed with 继续 to offer
            // resuming.
            setText("继续 " + progress + "%");
            setTextColor(Color.BLACK);
        } else {
            showInstallLabel();
        }
    }

    /**
     * 显示安装文案样式
     */
    private void showInstallLabel() {
        // Full progress bar with the 安装 text, shown once the file is downloaded.
        setProgress(100);
        setText("安装");
        setTextColor(Color.WHITE);
    }

    /**
     * 显示已安装样式
     */
    private void showInstalled() {
        setProgress(100);
        setText(getInstallText());
        setTextColor(Color.WHITE);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        showActiveProgress(percent);
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        showPausedProgress(percent);
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        // Changes nothing unless both byte counts are positive, which also keeps the division away
        // from zero. For example, 3000 of 12000 bytes gives 3000*100/12000 = 25 and the text 继续
        // 25%.
        if (downloadShortInfo != null && (downloadShortInfo.totalBytes > 0 && downloadShortInfo.currentBytes > 0)) {
            long progress = downloadShortInfo.currentBytes * 100 / downloadShortInfo.totalBytes;
            showPausedProgress((int) progress);
        }
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        showInstalled();
    }

    /**
     * 下载完成
     */
    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        showInstallLabel();
    }

    /**
     * 恢复为下载文案
     */
    @Override
    public void onCanceled() {
        // A canceled download returns the button to its full-bar download label.
        showDownloadText();
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    /**
     * @return 获取安装文案
     */
    private String getInstallText() {
        return "下载";
    }
}
