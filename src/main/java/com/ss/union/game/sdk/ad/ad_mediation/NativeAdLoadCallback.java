package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoadCallback implements LGMediationAdService.MediationNativeAdListener {


  private LGMediationAdNativeAdDTO adDto;
  private LGMediationAdService.MediationNativeAdListener listener;
  private List<LGMediationAdNativeAd> wrappedAds;

  public NativeAdLoadCallback(LGMediationAdNativeAdDTO adDto, LGMediationAdService.MediationNativeAdListener listener) {
    this.listener = listener;
    this.adDto = adDto;
  }

  @Override
  public void onError(int code, String message) {
    if (listener == null) {
      return;
    }
    listener.onError(code, message);
  }

  @Override
  public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
    if (listener == null) {
      return;
    }
    if (wrappedAds == null) {
      wrappedAds = new ArrayList<>();
      for (LGMediationAdNativeAd ad : ads) {
        wrappedAds.add(new NativeAdProxy(adDto != null ? adDto.codeID : "", ad));
      }
    }
    listener.onNativeAdLoad(wrappedAds);
  }

}
