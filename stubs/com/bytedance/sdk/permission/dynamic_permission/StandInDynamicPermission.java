/*
 * Stand-in for the ByteDance permission SDK (com.bytedance.sdk.permission, not served by any registry). The master: the
 * state comes from the package manager; a request asks the system and answers, on the main thread, with the state the
 * permission then has (the system dialog's answer is not waited for).
 */
package com.bytedance.sdk.permission.dynamic_permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class StandInDynamicPermission implements IDynamicPermission {
    @Override
    public boolean isGranted(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGranted(activity, permission)
                && !activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void requestSinglePermission(final Activity activity, final String permission, final SingleDynamicPermissionCallback callback) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGranted(activity, permission)) {
            activity.requestPermissions(new String[]{permission}, 0x5e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(new DynamicPermissionResult(permission, isGranted(activity, permission)));
                }
            }
        });
    }
}
