/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). Initialisation with
 * the media's app id; the ads of the stand-in load only after it.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTAdSdk {
    private static volatile String appId;

    public static void init(Context context, String appId) {
        if (context != null && !TextUtils.isEmpty(appId)) {
            GDTAdSdk.appId = appId;
        }
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
