/*
 * A flow step that requests the permissions listed in the "lg_permission_request" string array. If
 * the list is empty it finishes at once. Otherwise it waits for a top activity, shows the
 * permission request, and finishes once any result arrives. The time spent waiting for the user is
 * marked as ignored time for the "CoreInit" timing.
 */
package com.ss.union.game.sdk.core.base.init.item;

import android.app.Activity;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请
 */
public class PermissionInitItem extends FlowItem {
    @Override
    public void doIt() {
        checkPermissions();
    }

    private void checkPermissions() {
        // A missing resource yields the null default, which is handled the same as an empty array.
        String[] permissions = ResourceUtils.getStringArray("lg_permission_request", null);
        LogCoreUtils.logPermission("checkPermission: " + Arrays.toString(permissions));
        // A null or empty list goes straight to onPermissionResult with empty lists, which still
        // posts finish.
        if (permissions != null && permissions.length > 0) {
            requestPermissions(permissions);
        } else {
            //没有需要申请的权限则直接完成
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * 申请权限
     */
    private void requestPermissions(final String[] permissions) {
        // The request waits until there is a top activity. The activity argument is not used,
        // because PermissionFragment is called without it.
        ActivityUtils.runOnTopActivity(new ActivityUtils.TopActivityAction() {
            @Override
            public void run(Activity activity) {
                doRequestPermission(permissions);
            }
        });
    }

    private void doRequestPermission(String[] permissions) {
        LogCoreUtils.logPermission("requestPermission");
        // Starts an ignored span for "CoreInit" so the time the user spends on the dialog is
        // logged as ignoreTime. The callback below ends the span.
        InitTime.getInstance().ignoreStart("CoreInit");
        PermissionFragment.requestPermissions(false, permissions, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> permissionAllowed, List<String> permissionForbidNow) {
                // Finish is posted first and then the ignored span ends. Both happen in the same
                // callback, so every request that gets a result closes its span.
                PermissionInitItem.this.onPermissionResult(permissionAllowed, permissionForbidNow);
                InitTime.getInstance().ignoreEnd("CoreInit");
            }
        });
    }

    /**
     * The granted and denied lists are not examined, so denied permissions still let the flow go
     * on.
     */
    public void onPermissionResult(List<String> permissionAllowed,
                                   List<String> permissionForbidNow) {
        // Finish always runs on the main thread, whichever thread delivered the result.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                PermissionInitItem.this.finish();
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
