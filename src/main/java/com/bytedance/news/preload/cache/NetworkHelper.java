package com.bytedance.news.preload.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {
    private NetworkHelper() {
    }

    public static class NetworkUtils {
        public enum NetworkType {
            NONE(0), MOBILE(1), WIFI(2);

            private final int value;

            NetworkType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        public static NetworkType getNetworkType(Context context) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    return NetworkType.NONE;
                }
                return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
            } catch (Exception e) {
                return NetworkType.NONE;
            }
        }
    }
}
