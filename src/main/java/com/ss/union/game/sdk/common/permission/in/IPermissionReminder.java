/*
 * Contract for a permission reminder popup shown over an activity for one permission entity, then
 * dismissed.
 */
package com.ss.union.game.sdk.common.permission.in;

import android.app.Activity;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;

/**
 * 权限提示弹窗
 */
public interface IPermissionReminder {
    void show(Activity activity, LGPermissionEntity entity);
    void dismiss();
}
