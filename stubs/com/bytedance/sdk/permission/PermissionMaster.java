/*
 * Stand-in for the ByteDance permission SDK (com.bytedance.sdk.permission, not served by any registry). Creates the dynamic
 * (runtime) permission master.
 */
package com.bytedance.sdk.permission;

import com.bytedance.sdk.permission.dynamic_permission.StandInDynamicPermission;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class PermissionMaster {
    public static IDynamicPermission createDynamicPermissionMaster() {
        return new StandInDynamicPermission();
    }
}
