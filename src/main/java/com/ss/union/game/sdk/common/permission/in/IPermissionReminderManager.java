/*
 * Contract for a reminder manager that takes an activity, a queue of permission entities and a
 * completion callback.
 */
package com.ss.union.game.sdk.common.permission.in;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;

import java.util.Queue;

/**
 * 权限提示弹窗管理器
 */
public interface IPermissionReminderManager {
    void requestAndRemind(Activity activity, Queue<LGPermissionEntity> queue, Runnable onComplete);
}
