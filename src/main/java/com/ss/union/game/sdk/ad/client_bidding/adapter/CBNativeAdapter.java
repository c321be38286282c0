/*
 * Entry point for native ad loads coming from the mediation layer. load hands the request to
 * CBThreadUtils.runOnUIThread, and distributeLoad then picks a delegate to do the actual loading.
 * Express rendering and mixed-mode rendering (ad style type 0) both get a new
 * CBNativeExpressAdapter, built with this adapter so that it can report success or failure back
 * through it. Any other style fails at once with a "no ad" error.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

public class CBNativeAdapter extends GMCustomNativeAdapter {
    /**
     * Replaced by a new instance on each distributed load; it holds a reference back to this
     * adapter so it can deliver results.
     */
    private ICBNativeAdapter delegate;
    /**
     * Empty until distributeLoad copies the network slot id from the config; it is only used to
     * tag log messages.
     */
    private String slotId = "";

    @Override
    public void load(final Context context, final GMAdSlotNative adSlot, final GMCustomServiceConfig config) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                distributeLoad(context, adSlot, config);
            }
        });
    }

    private void distributeLoad(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig config) {
        slotId = config.getADNNetworkSlotId();
        logMessage("start distribute message");
        if (isExpressRender()) {
            logMessage("isExpressRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context, adSlot, config);
        } else if (isMixModeRender(config)) {
            logMessage("isMixModeRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context, adSlot, config);
        } else {
            logMessage("not support ad style " + (config != null ? (Object) Integer.valueOf(config.getAdStyleType()) : "unknown"));
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        }
    }

    private void logMessage(String message) {
        CBLog.logBidding("CBNativeAdapter", slotId, message);
    }

    private boolean isMixModeRender(GMCustomServiceConfig config) {
        return config != null && config.getAdStyleType() == 0;
    }

    /**
     * Implemented by render-specific loaders, whose load receives the same arguments this adapter
     * was given.
     */
    public interface ICBNativeAdapter {
        void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig config);
    }
}
