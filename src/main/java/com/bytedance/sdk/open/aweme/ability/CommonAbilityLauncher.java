/*
 * Sends an ability request to another app's activity and waits for its result. startShare checks
 * the activity, the target package, the request and its checkArgs in that order, and logs and
 * returns false at the first failure. It then serialises the request into a Bundle, adds the
 * caller's client key, package, SDK name and SDK version, and starts an explicit Intent for a
 * result.
 */
package com.bytedance.sdk.open.aweme.ability;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.util.ComponentResolver;
import com.bytedance.sdk.open.aweme.util.SdkLogger;

public class CommonAbilityLauncher {
    private static final String TAG = "CommonAbilityImpl";

    private final Context context;
    private final String clientKey;

    public CommonAbilityLauncher(Context context, String clientKey) {
        this.context = context;
        this.clientKey = clientKey;
    }

    public boolean startShare(Activity fromActivity, String localEntry,
                              String remotePackageName, String remoteActivityName,
                              AbilityTypes.AbilityRequest request, String sdkName, String sdkVersion) {
        if (fromActivity == null) {
            SdkLogger.error(TAG, "share: activity is null");
            return false;
        }

        if (TextUtils.isEmpty(remotePackageName)) {
            SdkLogger.error(TAG, "share: remotePackageName is " + remotePackageName);
            return false;
        }

        if (request == null) {
            SdkLogger.error(TAG, "share: request is null");
            return false;
        }

        if (!request.checkArgs()) {
            SdkLogger.error(TAG, "share: checkArgs fail");
            return false;
        }

        Bundle bundle = new Bundle();
        request.toBundle(bundle);
        bundle.putString("_aweme_open_sdk_params_ability_client_key", clientKey);
        bundle.putString("_aweme_open_sdk_params_ability_caller_package", context.getPackageName());
        bundle.putString("_aweme_open_sdk_params__ability_caller_sdk_version", "1");
        bundle.putString("_aweme_params_caller_open_sdk_name", sdkName);
        bundle.putString("_aweme_params_caller_open_sdk_version", sdkVersion);
        // A from-entry is added only when the request has none set; for example, package
        // com.example.app with localEntry bdopen.Entry gives com.example.app.bdopen.Entry.
        if (TextUtils.isEmpty(request.callerLocalEntry)) {
            bundle.putString("_bytedance_params_from_entry", context.getPackageName() + "." + localEntry);
        }

        Intent intent = new Intent();
        // ComponentResolver builds the target class name from the package and activity name, which
        // makes the Intent explicit.
        intent.setComponent(new ComponentName(remotePackageName, ComponentResolver.buildComponentClassName(remotePackageName, remoteActivityName)));
        intent.putExtras(bundle);
        try {
            // The result comes back to fromActivity's onActivityResult under request code 104. Any
            // launch exception, such as no matching activity, is logged and turned into false.
            fromActivity.startActivityForResult(intent, 104);
            return true;
        } catch (Exception e) {
            SdkLogger.error(TAG, "fail to startActivity", e);
            return false;
        }
    }
}
