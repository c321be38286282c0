package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

class SplashAdLoadCallback implements LGMediationAdService.MediationSplashAdListener {

  private LGMediationAdSplashAdDTO adDto;
  private LGMediationAdService.MediationSplashAdListener listener;
  private SplashAdWrapper splashAd;

  public SplashAdLoadCallback(final LGMediationAdSplashAdDTO adDto, final LGMediationAdService.MediationSplashAdListener listener) {
    this.adDto = adDto;
    this.listener = listener;
  }

  @Override
  public void onError(final int code, final String message) {
    if (listener == null) {
      return;
    }
    listener.onError(code, message);
  }

  @Override
  public void onTimeout() {
    if (listener == null) {
      return;
    }
    listener.onTimeout();
  }

  @Override
  public void onSplashAdLoad(LGMediationAdSplashAd ad) {
    if (listener == null) {
      return;
    }
    if (splashAd == null) {
      splashAd = new SplashAdWrapper(adDto.codeID, ad);
    }
    listener.onSplashAdLoad(splashAd);
  }

}
