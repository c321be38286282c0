/*
 * Initializes the client-bidding networks for the mediation SDK: initializeADN runs
 * ConfigManager2.initAdns on CBThreadUtils' thread pool and reports success when it returns, and
 * both version getters return the same fixed string.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.ss.union.game.sdk.ad.client_bidding.config.ConfigManager2;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public class CBConfigAdapter extends GMCustomAdapterConfiguration {

    @Override
    public void initializeADN(Context context, GMCustomInitConfig customInitConfig, Map<String, Object> customExtraData) {
        log("start init");
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // initAdns returns nothing, so success is reported once it returns, with no
                // per-network result checked.
                ConfigManager2.initAdns();
                log("init success");
                callInitSuccess();
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        log("getNetworkSdkVersion = 1010");
        return "1010";
    }

    @Override
    public String getAdapterSdkVersion() {
        log("getAdapterSdkVersion = 1010");
        return "1010";
    }

    private void log(String msg) {
        CBLog.logBidding("CBConfigAdapter", "", msg);
    }
}
