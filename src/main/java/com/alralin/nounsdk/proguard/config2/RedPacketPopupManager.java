/*
 * Requests red-packet pop-up info in the background and shows it on the current activity. A
 * one-minute throttle and an in-flight flag keep requests from overlapping.
 */
package com.alralin.nounsdk.proguard.config2;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.model.RedPacketPopUpInfo;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.luckycat.impl.view.RedPacketPopUpHelper;
import com.alralin.nounsdk.proguard.common.RedPacketPopUpRequest;
import com.alralin.nounsdk.proguard.executor.TaskExecutor;

/**
 * 红包弹窗请求管理器
 * 防抖处理：1分钟内只处理一次请求
 */
public class RedPacketPopupManager {

    /**
     * Stamped when a request starts, not when it ends, so the window counts from the start: a
     * request at t=0 that fails at 5s still blocks further requests until 60s.
     */
    private long lastRequestTime = 0L;
    private volatile boolean requesting = false;

    private RedPacketPopupManager() {
    }

    public static RedPacketPopupManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 请求红包弹窗
     * 1分钟内重复请求会被忽略
     */
    public void requestRedPacketPopup() {
        if (requesting) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime < 60 * 1000L) {
            return;
        }
        // The stamp and the in-flight flag are set before the request is queued.
        lastRequestTime = currentTime;
        requesting = true;

        TaskExecutor.execute(new RedPacketPopUpRequest(new RedPacketPopUpRequest.Callback() {
            @Override
            public void onSuccess(RedPacketPopUpInfo info) {
                // The in-flight flag is cleared on both outcomes, before any popup is shown.
                requesting = false;
                showRedPacketPopup(info);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                requesting = false;
            }
        }));
    }

    /**
     * 显示红包弹窗
     */
    private void showRedPacketPopup(RedPacketPopUpInfo popUpInfo) {
        Activity activity = ActivityTracker.getInstance().currentCreatedActivity();
        // When there is no current activity the popup is dropped, and no further request is
        // allowed until the throttle window has passed.
        if (activity == null) {
            return;
        }
        IPopUpInfoDialog dialog = LuckyCatConfigManager.getInstance().getPopUpInfoDialog(activity);
        new RedPacketPopUpHelper(activity, popUpInfo, dialog).show();
    }

    private static class InstanceHolder {
        public static final RedPacketPopupManager instance = new RedPacketPopupManager();
    }
}
