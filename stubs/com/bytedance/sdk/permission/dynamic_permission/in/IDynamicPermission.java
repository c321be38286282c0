/*
 * Stand-in for the ByteDance permission SDK (com.bytedance.sdk.permission, not served by any registry). Runtime permissions:
 * state and one-by-one requests.
 */
package com.bytedance.sdk.permission.dynamic_permission.in;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;

public interface IDynamicPermission {
    boolean isGranted(Context context, String permission);

    boolean isSelectedNoPrompt(Activity activity, String permission);

    void requestSinglePermission(Activity activity, String permission, SingleDynamicPermissionCallback callback);
}
