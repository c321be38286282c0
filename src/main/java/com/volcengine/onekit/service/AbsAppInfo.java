/*
 * Base AppInfo that looks up the channel, version code, version name and app label through a
 * Context and caches each in a public field. setContext must run before any getter whose field is
 * still unset, since the lookups use the context. Callers can preset the fields to skip the
 * lookups entirely. The region is fixed to CN.
 */
package com.volcengine.onekit.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


public abstract class AbsAppInfo implements AppInfo {
    public Boolean debugApk;
    public int versionCode;
    public String appName;
    public String versionName;

    public Context context;

    /**
     * A null Boolean means not yet computed; the debuggable flag is read once and then cached.
     */
    private boolean isDebugApk() {
        if (debugApk != null) {
            return debugApk;
        }
        debugApk = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debugApk;
    }

    @Override
    public String getChannel() {
        // Debuggable builds report "local_test" and all others "release".
        return isDebugApk() ? "local_test" : "release";
    }

    @Override
    public Region getRegion() {
        return Region.CN;
    }

    @Override
    public int getVersionCode() {
        // Zero counts as unknown, so when the lookup fails, or the real code is 0, it repeats on
        // every call and returns 0.
        if (versionCode != 0) {
            return versionCode;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public String getVersionName() {
        // On a failed lookup the stack trace is printed and null is returned, and the next call
        // retries.
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public String getAppName() {
        if (appName != null) {
            return appName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // loadLabel gives the manifest label, falling back to a name that the package manager
            // derives.
            appName = applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * 设置 context
     */
    public final void setContext(Context context) {
        this.context = context;
    }
}
