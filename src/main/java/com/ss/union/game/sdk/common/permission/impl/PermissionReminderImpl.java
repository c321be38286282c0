/*
 * Shows one tip layout over an activity's content view and later removes it. The layout and its
 * parent are kept in fields. The first show builds and attaches the layout, later shows only
 * replace its text, and dismiss detaches it and clears both fields so the next show builds anew.
 * Exceptions are logged, not thrown.
 */
package com.ss.union.game.sdk.common.permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class PermissionReminderImpl implements IPermissionReminder {
    private static final String TAG = "PermissionReminderImpl";

    private PermissionRemindLayout remindLayout;
    private ViewGroup parent;

    @Override
    public void show(Activity activity, LGPermissionEntity entity) {
        if (activity == null) {
            LogUtils.log(TAG,  "activity is null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            LogUtils.log(TAG,  "getWindow or getDecorView is null");
            return;
        }
        try {
            // Once a layout exists, a later call only changes its text, even for a different
            // activity; the layout stays attached to its first parent.
            if (null != remindLayout) {
                // A null entity throws here, and the catch below logs it.
                remindLayout.setTips(entity.content);
                return;
            }

            // android.R.id.content is the frame holding the activity's own views. Adding the
            // layout as its last child draws the tip above them.
            parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            remindLayout = new PermissionRemindLayout(activity);
            remindLayout.setTips(entity.content);
            parent.addView(remindLayout);
            LogUtils.log(TAG,  "PermissionReminderImpl show success");
        } catch (Exception e) {
            LogUtils.log(TAG,  "e = " + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            LogUtils.log(
                    TAG,
                    "mParent = null ?  "
                            + (parent == null)
                            + "--permissionRemindLayout = null ? "
                            + (remindLayout == null));
            // With nothing shown, parent is null and this is a no-op. Clearing both fields
            // together makes the next show create and attach a fresh layout.
            if (parent != null) {
                parent.removeView(remindLayout);
                remindLayout = null;
                parent = null;
            }
        } catch (Exception e) {
            LogUtils.log(TAG,  "e = " + e);
        }
    }
}
