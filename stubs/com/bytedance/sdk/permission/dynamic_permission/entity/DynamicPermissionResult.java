/*
 * Stand-in for the ByteDance permission SDK (com.bytedance.sdk.permission, not served by any registry). A permission and
 * whether it is granted.
 */
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
    public String permissionName;
    public boolean granted;

    public DynamicPermissionResult(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }
}
