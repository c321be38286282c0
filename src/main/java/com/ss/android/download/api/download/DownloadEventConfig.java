package com.ss.android.download.api.download;

/**
 * 下载事件上报配置：事件标签
 */
public class DownloadEventConfig {
    private final String tag;

    public DownloadEventConfig(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
