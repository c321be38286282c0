/*
 * Reads one application meta-data entry as a string. It fetches the app's ApplicationInfo with
 * GET_META_DATA once, keeps it in a static field, and answers later calls from that copy.
 */
package com.bytedance.sdk.dp.internal.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
    /**
     * Shared by every call and every Context; it stays null if the lookup fails, so the next call
     * tries again.
     */
    private static ApplicationInfo applicationInfoCache = null;

    public static String getMetaDataInApp(Context context,String key){
        // Whichever Context arrives first decides which package's meta-data is cached for all
        // later calls.
        if (applicationInfoCache == null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                applicationInfoCache = packageManager.
                        getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // After a failed lookup the cache is still null, so the method falls through and
                // returns null.
                e.printStackTrace();
            }
        }
        if (applicationInfoCache != null){
            Bundle bundleApp = applicationInfoCache.metaData;
            if (bundleApp != null ){
                Object obj = bundleApp.get(key);
                // Values of any type come back through toString, e.g. integer meta-data 5 gives
                // "5"; a missing key gives null.
                return obj == null?null:bundleApp.get(key).toString();
            }
        }
        return null;
    }
}
