/*
 * Process-wide video plugin logger that forwards every message to WebXLogger's info log under one
 * fixed tag.
 */
package com.bytedance.bytewebview.nativerender.component.video.common;

import com.bytedance.bytewebview.nativerender.WebXLogger;

/**
 * 插件统一打印日志的类
 */
public class VideoLog {

    private static final String TAG = "VideoLog";

    /**
     * The instance is created on the first getInstance call, when this holder class is
     * initialized.
     */
    private static class InstanceHolder {
        private static VideoLog instance = new VideoLog();
    }

    public static VideoLog getInstance() {
        return InstanceHolder.instance;
    }

    private VideoLog() {

    }

    public void log(String msg, boolean isErrorLog) {
        WebXLogger.logInfo(TAG, msg);
    }
}
