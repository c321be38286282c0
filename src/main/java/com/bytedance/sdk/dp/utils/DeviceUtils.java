package com.bytedance.sdk.dp.utils;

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
}
