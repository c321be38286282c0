/*
 * Process-wide singleton that records three named readiness flags and fires the host's
 * InitFinishCallback. onInitTaskFinish sets a flag and fires the callback once all three flags are
 * true. onSdkInitialized and onPermissionDenied fire it at once, whatever the flags say. The
 * callback is cleared after its first call, so later triggers only log until setFinishCallback
 * installs a new one.
 */
package com.alralin.nounsdk.proguard.core;

import com.bytedance.ug.sdk.luckycat.utils.Logger;

import android.text.TextUtils;

import com.alralin.nounsdk.proguard.callbacks.InitFinishCallback;

/**
 * 初始化状态管理器
 *
 * 跟踪以下三个初始化任务的状态：
 * 1. system_pedometer - 系统传感器计步初始化
 * 2. brand_pedometer - 品牌数据源计步初始化
 * 3. main_process - 主流程初始化
 *
 *
 */
public class InitStateManager {

    private static final InitStateManager INSTANCE = new InitStateManager();

    /**
     * The flags are volatile so a flag set on one thread is seen by isInitComplete on others; they
     * are only ever set to true, never reset.
     */
    private volatile boolean systemPedometerReady;
    private volatile boolean brandPedometerReady;
    private volatile boolean mainProcessReady;

    private InitFinishCallback finishCallback;

    private InitStateManager() {
    }

    public static InitStateManager getInstance() {
        return INSTANCE;
    }

    public void setFinishCallback(InitFinishCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * 标记某个初始化任务已完成
     *
     * @param taskKey 任务标识: system_pedometer | brand_pedometer | main_process
     */
    public void onInitTaskFinish(String taskKey) {
        // An unknown key sets no flag but is still logged and still triggers the completion check.
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        switch (taskKey) {
            case "system_pedometer":
                systemPedometerReady = true;
                break;
            case "brand_pedometer":
                brandPedometerReady = true;
                break;
            case "main_process":
                mainProcessReady = true;
                break;
            default:
                break;
        }
        Logger.i("InitStateManager", "onInitTaskFinish: " + taskKey);

        if (allTasksFinished()) {
            notifyFinish();
        }
    }

    /**
     * 检查所有初始化任务是否完成
     */
    private boolean allTasksFinished() {
        boolean result = systemPedometerReady && brandPedometerReady && mainProcessReady;
        Logger.i("InitStateManager", "allInitTaskFinish: " + result);
        return result;
    }

    /**
     * 检查初始化是否完成
     */
    public boolean isInitComplete() {
        return allTasksFinished();
    }

    public void onSdkInitialized() {
        Logger.i("InitStateManager", "onSDKHasInit");
        notifyFinish();
    }


    public void onPermissionDenied() {
        Logger.i("InitStateManager", "onPermissionDenied");
        notifyFinish();
    }

    /**
     * Checking for null and then clearing makes the callback fire once; calling setFinishCallback
     * again re-arms it.
     */
    private void notifyFinish() {
        Logger.i("InitStateManager", "notifyInitFinish");
        if (finishCallback != null) {
            finishCallback.onFinish();
            finishCallback = null;
            Logger.i("InitStateManager", "notifyInitFinish success");
        }
    }
}
