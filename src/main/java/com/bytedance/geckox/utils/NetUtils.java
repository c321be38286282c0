package com.bytedance.geckox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    public static final int NONE = 0;
    public static final int MOBILE = 1;
    public static final int WIFI = 2;

    private NetUtils() {
    }

    public static int getNetworkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NONE;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
        } catch (Exception e) {
            return NONE;
        }
    }
}
