/* Stand-in for AppLog's internal IdentifierHelper (com.bytedance.bdtracker), as the OAID code calls it. */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageManager;

public final class IdentifierHelper {
    private IdentifierHelper() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
