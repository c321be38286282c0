package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerAdLoadCallback implements LGMediationAdService.MediationBannerAdListener {

  private LGMediationAdService.MediationBannerAdListener listener;
  private LGMediationAdNativeBannerAdDTO adDto;
  private BannerAdWrapper bannerAd;

  public BannerAdLoadCallback(LGMediationAdNativeBannerAdDTO adDto,
                                 LGMediationAdService.MediationBannerAdListener listener) {
    this.listener = listener;
    this.adDto = adDto;
  }

  @Override
  public void onError(final int code, final String message) {
    if (listener == null) {
      return;
    }
    listener.onError(code, message);
  }

  @Override
  public void onBannerAdLoad(LGMediationAdBannerAd ad) {
    if (listener == null) {
      return;
    }
    if (bannerAd == null) {
      bannerAd = new BannerAdWrapper(adDto != null ? adDto.codeID : "",
          ad);
    }
    listener.onBannerAdLoad(bannerAd);
  }

}
