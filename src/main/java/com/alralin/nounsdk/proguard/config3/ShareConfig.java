/*
 * Default share handler: logs an error and returns false for every request, without using the
 * activity or the share info.
 */
package com.alralin.nounsdk.proguard.config3;

import android.app.Activity;

import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;
import com.bytedance.ug.sdk.luckycat.utils.Logger;

public class ShareConfig implements ILuckyCatShareConfig {
    @Override
    public boolean share(Activity activity, ShareInfo shareInfo) {
        Logger.e("shareConfig", "share default");
        return false;
    }
}
