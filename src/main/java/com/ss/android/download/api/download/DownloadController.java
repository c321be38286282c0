package com.ss.android.download.api.download;

/**
 * 下载行为控制：下载完成后是否自动安装
 */
public class DownloadController {
    private final boolean autoInstall;

    public DownloadController(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }
}
