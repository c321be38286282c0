/*
 * Stand-in for the ByteDance permission SDK (com.bytedance.sdk.permission, not served by any registry). The result of one
 * permission request.
 */
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

public interface SingleDynamicPermissionCallback {
    void onResult(DynamicPermissionResult result);
}
