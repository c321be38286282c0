package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

class FullScreenVideoAdLoadCallback implements LGMediationAdService.MediationFullScreenVideoAdListener {

  private LGMediationAdFullScreenVideoAdDTO adDto;
  private LGMediationAdService.MediationFullScreenVideoAdListener listener;
  private FullScreenVideoAdProxy fullVideoAd;

  FullScreenVideoAdLoadCallback(final LGMediationAdFullScreenVideoAdDTO adDto,
                                   final LGMediationAdService.MediationFullScreenVideoAdListener listener) {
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
  public void onFullVideoAdLoad(final LGMediationAdFullScreenVideoAd ad) {
    if (listener == null) {
      return;
    }
    if (fullVideoAd == null) {
      fullVideoAd = new FullScreenVideoAdProxy(adDto.codeID, ad);
    }
    listener.onFullVideoAdLoad(fullVideoAd);
  }

  @Override
  public void onFullVideoCached(final LGMediationAdFullScreenVideoAd ad) {
    if (listener == null) {
      return;
    }
    if (fullVideoAd == null) {
      fullVideoAd = new FullScreenVideoAdProxy(adDto.codeID, ad);
    }
    listener.onFullVideoCached(fullVideoAd);
  }
}
