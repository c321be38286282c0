package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import java.util.UUID;

public class DeviceUtils {
    private static final String KEY_UUID = "uuid";
    private static final String KEY_OAID = "oaid";

    private static volatile String sOaid;

    public static String getDid() {
        String did = null;
        try {
            did = AppLog.getDid();
        } catch (Throwable ignore) {
        }
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        SPUtils sp = SP.device();
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = "uuid_" + UUID.randomUUID().toString().replace("-", "");
            sp.put(KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getOaid() {
        if (sOaid == null) {
            sOaid = SP.device().getString(KEY_OAID, "");
        }
        return sOaid;
    }

    public static void setOaid(String oaid) {
        if (oaid == null) {
            return;
        }
        sOaid = oaid;
        SP.device().put(KEY_OAID, oaid);
    }

    public static String getInstallId() {
        try {
            String iid = AppLog.getIid();
            return iid == null ? "" : iid;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * @return 2 for a tablet (a large screen), else 1
     */
    public static int guessDeviceType(Context context) {
        if (context == null) {
            return 1;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static String getAndroidId() {
        Context context = InnerManager.getContext();
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The subscriber id is not readable by apps (Android 10+); always empty.
     */
    public static String getImsi() {
        return "";
    }

    /**
     * Whether the screen is taller than 16:9 (a full-screen device).
     */
    public static boolean isFullScreenDevice() {
        android.util.DisplayMetrics dm = InnerManager.getContext().getResources().getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        return w > 0 && h * 1f / w >= 1.97f;
    }

    public static boolean checkDeviceHasNavigationBar() {
        android.content.res.Resources res = InnerManager.getContext().getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
