/*
 * Requests Android runtime permissions for a fragment proxy or an activity and relays the outcome
 * to one caller callback. A single process-wide instance, created lazily through the holder class,
 * keeps a soft reference to the callback of the latest request sent to the system. notifyGranted
 * and notifyDenied forward later results to that callback. Below API 23 nothing is requested, and
 * the outcome comes from checking the current permission state.
 */
package com.alralin.nounsdk.proguard.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    /**
     * Only the callback of the most recent system request is kept, replacing any earlier one.
     * Because the reference is soft, it can be cleared under memory pressure, after which
     * notifications are dropped.
     */
    private SoftReference<PermissionCallback> callbackRef;
    private static Map<String, Integer> requestCodes = new HashMap<>();

    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(String deniedPermission);
    }

    /**
     * Created on the first getInstance call by JVM class initialisation, which also makes the
     * creation thread-safe.
     */
    private static class InstanceHolder {
        private static PermissionManager instance = new PermissionManager();
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return PermissionManager.InstanceHolder.instance;
    }

    /**
     * Does nothing when no request has registered a callback or when the callback has been
     * collected.
     */
    public void notifyGranted(int requestCode) {
        if (this.callbackRef == null) {
            return;
        }

        PermissionCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onGranted(requestCode);
        }

    }

    /**
     * Same lookup as notifyGranted, forwarding the name of the denied permission.
     */
    public void notifyDenied(String permission) {
        if (this.callbackRef == null) {
            return;
        }

        PermissionCallback callback = this.callbackRef.get();
        if (callback != null) {
            callback.onDenied(permission);
        }

    }

    /**
     * Returns false for a null context or an empty name; otherwise returns true only when the
     * permission is currently granted.
     */
    public boolean hasPermission(Context context, String permissionName) {
        return context != null && !TextUtils.isEmpty(permissionName) && ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the system only if at least one permission is not granted; when all are granted,
     * onGranted fires at once with the request code. Nothing is requested when the callback is
     * null. A null fragment, activity or array leads to onDenied with an empty string.
     */
    public void requestPermissions(FragmentProxy fragment, String[] permissions, int requestCode, PermissionCallback callback) {
        if (fragment != null && permissions != null && fragment.getActivity() != null) {
            try {
                boolean needRequestPerm = false;

                for (String permission : permissions) {
                    // Any nonzero state counts as not granted, and the loop stops at the first
                    // one.
                    if (queryPermissionState(fragment.getActivity(), permission) != 0) {
                        needRequestPerm = true;
                        break;
                    }
                }

                if (callback != null) {
                    if (needRequestPerm) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            fragment.requestPermissions(permissions, requestCode);
                            this.callbackRef = new SoftReference<>(callback);
                        } else {
                            // Below API 23 a missing permission cannot be requested at runtime, so
                            // the caller gets onDenied with an empty name.
                            callback.onDenied("");
                        }
                    } else {
                        callback.onGranted(requestCode);
                    }
                }
            } catch (Throwable t) {
                Logger.d(t.getMessage());
            }

        } else {
            if (callback != null) {
                callback.onDenied("");
            }

        }
    }

    /**
     * On API 23 and above the system request is always made, even for permissions already granted,
     * and the callback is stored for later notification. Below that, the first non-granted
     * permission yields onDenied with its name; otherwise onGranted fires. A null activity or
     * array produces no callback.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        if (activity != null && permissions != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(permissions, requestCode);
                    this.callbackRef = new SoftReference<>(callback);
                } else {
                    for (String permission : permissions) {
                        if (queryPermissionState(activity, permission) != 0) {
                            if (callback != null) {
                                callback.onDenied(permission);
                            }

                            return;
                        }
                    }

                    if (callback != null) {
                        callback.onGranted(requestCode);
                    }
                }
            } catch (Throwable t) {
                Logger.d(t.getMessage());
            }

        }
    }

    /**
     * Returns 0 (granted) for an empty name; otherwise returns the result of checkPermission for
     * this process, where 0 is granted and -1 is denied. If the check throws, API 23 and above
     * count it as denied and older versions as granted.
     */
    private static int queryPermissionState(Context context, String permission) {
        int res = 0;
        if (TextUtils.isEmpty(permission)) {
            return res;
        } else {
            try {
                res = context.checkPermission(permission, Process.myPid(), Process.myUid());
            } catch (Throwable t) {
                Logger.d(t.getMessage());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    res = -1;
                } else {
                    res = 0;
                }
            }

            return res;
        }
    }
}
