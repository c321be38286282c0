/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): the mini app a share may link.
 */
package com.bytedance.sdk.open.aweme.base;

import android.os.Bundle;

public class MicroAppInfo {
    public String appId;
    public String appTitle;
    public String appUrl;

    public void serialize(Bundle bundle) {
        bundle.putString("_aweme_open_sdk_params_micro_app_id", appId);
        bundle.putString("_aweme_open_sdk_params_micro_app_title", appTitle);
        bundle.putString("_aweme_open_sdk_params_micro_app_url", appUrl);
    }

    public static MicroAppInfo unserialize(Bundle bundle) {
        String id = bundle.getString("_aweme_open_sdk_params_micro_app_id");
        if (id == null) {
            return null;
        }
        MicroAppInfo info = new MicroAppInfo();
        info.appId = id;
        info.appTitle = bundle.getString("_aweme_open_sdk_params_micro_app_title");
        info.appUrl = bundle.getString("_aweme_open_sdk_params_micro_app_url");
        return info;
    }
}
