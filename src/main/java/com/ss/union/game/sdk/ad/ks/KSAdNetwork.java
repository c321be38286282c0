package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

public class KSAdNetwork implements ICBAdNetwork {
    @Override
    public void init(Context context, CBAdnConfigBean config) {
        log("start init");
        KsAdSDK.init(context, config.adn_app_id);
    }

    @Override
    public ICBRewardAd createRewardAd() {
        return new KsRewardAdAdapter();
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        log("createInterstitialAd not support");
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        log("createFullScreenAd not support");
        return null;
    }

    @Override
    public ICBBannerAd createBannerAd() {
        log("createBannerAd not support");
        return null;
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        log("createNativeExpressAd not support");
        return null;
    }

    private void log(String msg) {
        KsLogger.log("KSAdNetwork", "", msg);
    }
}
