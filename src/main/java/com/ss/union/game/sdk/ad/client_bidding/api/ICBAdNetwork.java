/*
 * Contract for one ad network adapter: init takes the Context and a CBAdnConfigBean, and each
 * create method returns an ad object for one format.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

public interface ICBAdNetwork {

    void init(Context context, CBAdnConfigBean config);

    ICBRewardAd createRewardAd();

    ICBInterstitialAd createInterstitialAd();

    ICBFullScreenAd createFullScreenAd();

    ICBBannerAd createBannerAd();

    ICBNativeExpressAd createNativeExpressAd();

}
