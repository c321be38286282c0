package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SPUtils;

import java.util.UUID;

/**
 * openudid: the system's ANDROID_ID; clientudid: a random id made once and kept.
 */
class DeviceIdentifiers {
    private static final String SP_NAME = "lg_device_identifiers";
    private static final String KEY_CLIENT_UDID = "clientudid";

    static String getOpenUdid(Context context) {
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

    static synchronized String getClientUdid(Context context) {
        if (context == null) {
            return "";
        }
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        String id = sp.getString(KEY_CLIENT_UDID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.put(KEY_CLIENT_UDID, id);
        }
        return id;
    }
}
