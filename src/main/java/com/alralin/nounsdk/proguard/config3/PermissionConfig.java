/*
 * Routes the reward module's permission requests through the shared PermissionManager with one
 * fixed request code. It also turns the platform's grant results back into PermissionManager
 * notifications. Each request registers a PermissionCallback, and the matching onRequest...Result
 * method must later call notifyGranted or notifyDenied for that callback to fire. Grants reach the
 * module's callback only when the reported code equals this class's request code.
 */
package com.alralin.nounsdk.proguard.config3;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy;
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.alralin.nounsdk.proguard.permission.PermissionManager;

public class PermissionConfig implements ILuckyCatPermissionConfig {


    /**
     * Used both when requesting and when notifying, so the equality checks in the callbacks hold
     * for results that this class reports.
     */
    private final int requestCode = 0x1001;
    /**
     * Holds the callback of the fragment request until either outcome clears it.
     */
    private PermissionManager.PermissionCallback pendingCallback = null;

    @Override
    public boolean hasPermission(Context context, String permission) {
        return PermissionManager.getInstance().hasPermission(context, permission);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, final IPermissionsResultCallback callback) {
        PermissionManager.getInstance().requestPermissions(activity, permissions, requestCode, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                // A grant reported with any other request code is dropped and the module's
                // callback is not called.
                if(requestCode == PermissionConfig.this.requestCode) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(String permission) {
                callback.onDenied(permission);
            }
        });

    }

    @Override
    public void requestAllPermissions(ITaskTabFragment fragment, String[] permissions, final IPermissionsResultCallback callback) {
        pendingCallback = new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(int requestCode) {
                pendingCallback = null;
                if(requestCode == PermissionConfig.this.requestCode) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(String permission) {
                pendingCallback = null;
                callback.onDenied(permission);
            }
        };
        // Casts the fragment to FragmentProxy; a fragment of any other type throws
        // ClassCastException here.
        PermissionManager.getInstance().requestPermissions((FragmentProxy)fragment, permissions, requestCode, pendingCallback);
    }

    @Override
    public void onRequestAllPermissionsResult(ITaskTabFragment fragment, String[] permissions, int[] grantResults, boolean showRationale) {
        boolean isAllGranted = true;

        for(int i = 0; i < grantResults.length; ++i) {
            // Only -1 counts as denied, and an empty grantResults array counts as all granted.
            // Denial is reported with an empty permission name rather than the denied one.
            if (grantResults[i] == -1) {
                isAllGranted = false;
            }
        }


        if (isAllGranted) {
            PermissionManager.getInstance().notifyGranted(requestCode);
        } else {
            PermissionManager.getInstance().notifyDenied("");
        }

    }


    @Override
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean showRationale) {
        // A null or empty result array counts as not granted.
        boolean isAllGranted = grantResults != null && grantResults.length > 0;
        int deniedIndex = 0;
        // The loop stops at the first non-zero entry, so deniedIndex is the first denied position.
        // For {0, -1, -1} it is 1 and permissions[1] is reported.
        for (int i = 0; isAllGranted && i < grantResults.length; ++i) {
            if (grantResults[i] != 0) {
                isAllGranted = false;
                deniedIndex = i;
            }
        }
        if (isAllGranted) {
            PermissionManager.getInstance().notifyGranted(requestCode);
        } else if (permissions != null && permissions.length > deniedIndex) {
            PermissionManager.getInstance().notifyDenied(permissions[deniedIndex]);
        } else {
            PermissionManager.getInstance().notifyDenied("");
        }
    }


}
