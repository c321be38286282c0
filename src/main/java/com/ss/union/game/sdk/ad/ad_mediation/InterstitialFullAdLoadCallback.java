package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * 全屏视频广告回调包装类
 */
public class InterstitialFullAdLoadCallback implements LGMediationAdService.MediationInterstitialFullAdListener{
    private InterstitialFullAdWrapper wrappedAd;
    private LGMediationAdService.MediationInterstitialFullAdListener listener;
    private LGMediationAdInterstitialFullAdDTO adDto;
    InterstitialFullAdLoadCallback(LGMediationAdInterstitialFullAdDTO adDto, LGMediationAdService.MediationInterstitialFullAdListener adListener) {
        this.listener = adListener;
        this.adDto = adDto;
    }

    @Override
    public void onError(int i, String s) {
        if (listener == null) return;
        listener.onError(i, s);
    }


    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd interstitialFullAd) {
        if (listener == null) return;
        if (wrappedAd == null) {
            wrappedAd = new InterstitialFullAdWrapper(adDto.codeID, interstitialFullAd);
        }
        listener.onInterstitialFullAdLoad(wrappedAd);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd interstitialFullAd) {
        if (listener == null) return;
        if (wrappedAd == null) {
            wrappedAd = new InterstitialFullAdWrapper(adDto.codeID, interstitialFullAd);
        }
        listener.onInterstitialFullCached(wrappedAd);
    }
}
