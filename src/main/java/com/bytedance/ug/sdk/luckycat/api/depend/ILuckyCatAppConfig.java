package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public interface ILuckyCatAppConfig {
    int getAppId();

    String getDeviceId();

    String getInstallId();

    String getAndroidId();

    String getOaid();

    void goToTaskTab(Activity activity, String source);

    boolean openSchema(Context context, String uri);

    JSONObject getExtraConfig();

    Map<String, Object> getDebugSettings();
}
