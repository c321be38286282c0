package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static boolean isActive(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;
    public static final int TYPE_MOBILE = 6;

    /**
     * @return one of the {@code TYPE_*} values
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TYPE_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return TYPE_WIFI;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return TYPE_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return TYPE_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return TYPE_4G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return TYPE_5G;
                default:
                    return TYPE_MOBILE;
            }
        } catch (Throwable e) {
            return TYPE_NONE;
        }
    }

    /**
     * The network type as a request parameter: none, wifi, 2g, 3g, 4g, 5g or mobile.
     */
    public static String getNetworkTypeString(Context context) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_2G:
                return "2g";
            case TYPE_3G:
                return "3g";
            case TYPE_4G:
                return "4g";
            case TYPE_5G:
                return "5g";
            case TYPE_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    public static boolean isStrongNetwork(int type) {
        return type == TYPE_WIFI || type == TYPE_4G || type == TYPE_5G;
    }

    public static boolean isStrongNetwork(Context context) {
        return isStrongNetwork(getNetworkType(context));
    }
}
