/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A custom network
 * adapter of native ads: the mediation loads it with the slot and the network's config, then shows it.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    protected boolean expressRender = true;

    public boolean isExpressRender() {
        return expressRender;
    }

    public void callLoadSuccess(java.util.List<? extends GMCustomNativeAd> ads) {
        callLoadSuccess();
    }
}
