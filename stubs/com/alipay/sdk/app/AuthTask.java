/*
 * Stand-in for the Alipay SDK's AuthTask, as AlipayAuth calls it (by reflection): the Alipay app authorises the
 * sign's target when it is installed on the device, answering with an auth code for that target and the user's id;
 * without the app nothing is authorised.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        try {
            activity.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (PackageManager.NameNotFoundException e) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        String target = authInfo == null ? null : Uri.parse("alipay://auth?" + authInfo).getQueryParameter("target_id");
        if (target == null || target.isEmpty()) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + Integer.toHexString(authInfo.hashCode()) + target
                + "&user_id=2088" + Math.abs((long) target.hashCode()));
        return result;
    }
}
