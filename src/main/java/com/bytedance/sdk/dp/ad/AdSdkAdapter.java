package com.bytedance.sdk.dp.ad;

import com.bytedance.sdk.dp.utils.AdSdkUtils;

public class AdSdkAdapter {

    /**
     * @return the ad SDK's manager, null while the ad SDK is not initialised
     */
    public static AdManagerAdpater getAdManager() {
        if (!AdSdkUtils.isInitSuccess()) {
            return null;
        }
        Object manager = AdSdkUtils.getManager();
        return manager == null ? null : new AdManagerAdpater(manager);
    }
}
