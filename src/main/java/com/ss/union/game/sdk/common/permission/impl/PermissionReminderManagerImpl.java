/*
 * Requests a queue of runtime permissions one at a time on the main thread, showing a tip for each
 * entry that has text. requestAndRemind first removes entries that are already granted. remindNext
 * then polls one entry, schedules its tip after 500 ms, asks the dynamic permission object for it,
 * and on the result cancels or hides the tip. It recurses until the queue is empty, then dismisses
 * the tip and runs the callback. The caller's queue is changed in place, and every request shares
 * the one reminder UI owned by the singleton.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;
import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminderManager;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.Iterator;
import java.util.Queue;

/**
 * 1.requestSinglePermission 对应一次申请权限
 * 2.申请 requestSinglePermission 的时候延迟展示提示，使用 activity 的 window的decorView的 android.R.id.content 作为父组件
 * 3.使用 PermissionMaster.createDynamicPermissionMaster() 创建Master来对多个权限依次进行申请
 */
public class PermissionReminderManagerImpl implements IPermissionReminderManager {

    // 单例
    private PermissionReminderManagerImpl() {
    }

    /**
     * The instance is built when the holder class is first initialized, which happens on the first
     * getInstance call. The JVM's class-initialization locking keeps that to a single instance.
     */
    private static class InstanceHolder {
        static PermissionReminderManagerImpl instance = new PermissionReminderManagerImpl();
    }

    public static PermissionReminderManagerImpl getInstance() {
        return InstanceHolder.instance;
    }

    private IPermissionReminder reminderUi;

    {
        // This initializer runs as part of the private constructor, so the singleton owns one
        // reminder UI for its whole life.
        this.reminderUi = new PermissionReminderImpl();
    }

    @Override
    public void requestAndRemind(final Activity activity, final Queue<LGPermissionEntity> requirePermissionQueue, final Runnable callback) {
        //确保在主线程执行
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // Off the main thread, the call reposts itself with the same arguments and returns.
            // All the real work then runs inside the posted task.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    requestAndRemind(activity, requirePermissionQueue, callback);
                }
            });
            return;
        }

        try {
            final IDynamicPermission permissionManager = PermissionMaster.createDynamicPermissionMaster();
            // 过滤已授权的权限
            final Queue<LGPermissionEntity> queue = filterGranted(permissionManager, activity, requirePermissionQueue);

            // When every entry was already granted, or the queue was null, the callback runs at
            // once and no tip is ever shown.
            if (queue == null || queue.size() == 0) {
                LogUtils.log("requirePermissionQueue == null or requirePermissionQueue.size() = 0");
                callback.run();
                return;
            }
            remindNext(permissionManager, queue, activity, callback);
        } catch (Exception e) {
            // If creating the permission object or filtering throws, the callback is still run
            // here so the caller's continuation goes ahead.
            LogUtils.log("e  = " + e);
            callback.run();
        }
    }

    /**
     * 提示下一个
     *
     * @param permissionManager
     * @param activity
     * @param callback
     */
    private void remindNext(final IDynamicPermission permissionManager, final Queue<LGPermissionEntity> permissionQueue, final Activity activity, final Runnable callback) {
        //获得下一个权限
        final LGPermissionEntity entity = permissionQueue.poll();

        //如果entity为空，说明下面没有权限了，就应该进行结束
        if (entity == null) {
            // poll returns null once the queue is drained. dismiss hides any tip still attached
            // before the caller is told the whole run is done.
            LogUtils.log("reminderUi.dismiss");
            // 执行结束回调
            reminderUi.dismiss();
            callback.run();
            return;
        }

        // Stays null for entries with empty content, so those get no tip, and nothing needs
        // cancelling when their result arrives.
        Runnable pendingRunnable = null;
        //判断下个权限是否有提示内容
        if (!TextUtils.isEmpty(entity.content)) {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtils.log(
                            "show delayShowUI"
                                    + entity.permission);
                    reminderUi.show(activity, entity);
                }
            };
            //延迟展示提示，提示的隐藏在权限的回调当中处理
            MainThreadExecutor.postDelayed(pendingRunnable,500);
        }
        // A final copy is needed so the anonymous result callback below can capture it.
        final Runnable delayShowUI = pendingRunnable;
        // Each result triggers the next remindNext call, so permissions are asked strictly one
        // after another, never in parallel.
        permissionManager.requestSinglePermission(activity, entity.permission, new SingleDynamicPermissionCallback() {
            @Override
            public void onResult(DynamicPermissionResult singleResult) {
                LogUtils.log("requestSinglePermission.onResult = " + singleResult.permissionName);
                // If the result comes within 500 ms, remove stops the tip from ever appearing; if
                // it comes later, dismiss takes down the tip already shown. For example, a result
                // at 200 ms shows nothing, while one at 800 ms shows the tip and then removes it.
                if (delayShowUI != null) {
                    //取消尚未执行的展示
                    MainThreadExecutor.remove(delayShowUI);
                    //隐藏提示
                    reminderUi.dismiss();
                }
                //申请下一个权限
                remindNext(permissionManager, permissionQueue, activity, callback);
            }
        });
    }

    /**
     * 筛选权限，过滤已经授权的权限
     *
     * @param permissionManager
     * @param activity
     * @param requirePermissionQueue
     * @return
     */
    private Queue<LGPermissionEntity> filterGranted(IDynamicPermission permissionManager, Activity activity, Queue<LGPermissionEntity> requirePermissionQueue) {
        // A null queue is returned as null, and requestAndRemind treats that the same as an empty
        // queue.
        if (requirePermissionQueue != null) {
            Iterator<LGPermissionEntity> iterator = requirePermissionQueue.iterator();
            while (iterator.hasNext()) {
                LGPermissionEntity permissionInfoModel = iterator.next();
                if (permissionManager.isGranted(activity, permissionInfoModel.permission)) {
                    // Removing through the iterator changes the caller's queue in place, so the
                    // returned queue is the same object that was passed in.
                    iterator.remove();
                }
            }
        }
        return requirePermissionQueue;
    }
}
