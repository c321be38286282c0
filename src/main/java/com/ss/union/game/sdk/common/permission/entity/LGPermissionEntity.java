/*
 * Pairs a permission name with the tip text meant to be shown while that permission is requested.
 */
package com.ss.union.game.sdk.common.permission.entity;

public class LGPermissionEntity {
    // 权限名称
    public String permission;
    // 提示展示内容
    public String content;
}
