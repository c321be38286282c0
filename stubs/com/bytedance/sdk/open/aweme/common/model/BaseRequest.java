/*
 * Stand-in for the Douyin open SDK core (com.bytedance.sdk.open.aweme): a request carried in a Bundle, as the
 * project's dispatchers and launcher call it.
 */
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseRequest {
    public String callerPackage;
    public String callerLocalEntry;
    public Bundle extras;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }

    public void fromBundle(Bundle bundle) {
        callerPackage = bundle.getString("_bytedance_params_type_caller_package");
        callerLocalEntry = bundle.getString("_bytedance_params_from_entry");
        extras = bundle.getBundle("_bytedance_params_extra");
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt("_aweme_open_sdk_params_type", getType());
        bundle.putBundle("_bytedance_params_extra", extras);
        bundle.putString("_bytedance_params_from_entry", callerLocalEntry);
    }
}
