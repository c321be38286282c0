/*
 * Adapts the YLH SDK to the client-bidding ICBAdNetwork interface. init hands the config to
 * YlhSdkInitializer. Each create method builds the matching YLH ad wrapper only when that
 * initializer reports success. Before then, every create method logs the failure and returns null,
 * so callers must handle a null ad and can only create ads once initialization has succeeded.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

public class YLHAdNetwork implements ICBAdNetwork {
    @Override
    public void init(Context context, CBAdnConfigBean configBean) {
        log("start init");
        // Initialization is delegated here. Whether it succeeded is read later through
        // hasInitSuccess, not from this call.
        YlhSdkInitializer.init(context, configBean);
    }

    @Override
    public ICBRewardAd createRewardAd() {
        // The null return is the only failure signal to the caller; no exception is thrown.
        if (YlhSdkInitializer.hasInitSuccess()) {
            return new YlhRewardAd();
        } else {
            log("createRewardAd fail ,YLH not init success");
            return null;
        }
    }

    @Override
    public ICBBannerAd createBannerAd() {
        if (YlhSdkInitializer.hasInitSuccess()) {
            return new YLHBannerAd();
        } else {
            log("createBannerAd fail ,YLH not init success");
            return null;
        }
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (YlhSdkInitializer.hasInitSuccess()) {
            return new YlhInterstitialAd();
        } else {
            log("createInterstitialAd fail ,YLH not init success");
            return null;
        }

    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        if (YlhSdkInitializer.hasInitSuccess()) {
            return new YLHFullScreenAd();
        } else {
            log("createFullScreenAd fail ,YLH not init success");
            return null;
        }
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (YlhSdkInitializer.hasInitSuccess()) {
            return new YlhNativeExpressAd();
        } else {
            log("createNativeExpressAd fail ,YLH not init success");
            return null;
        }
    }
    /**
     * Logs under the YLHAdNetwork tag with an empty ritId, since this class is not tied to one ad
     * slot.
     */
    private void log(String msg){
        YlhLogger.log("YLHAdNetwork","",msg);
    }
}
