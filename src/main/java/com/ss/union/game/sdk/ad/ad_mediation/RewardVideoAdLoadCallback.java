package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

class RewardVideoAdLoadCallback implements LGMediationAdService.MediationRewardVideoAdListener {


  private LGMediationAdRewardVideoAdDTO adDto;
  private RewardVideoAdProxy rewardAd;
  private LGMediationAdService.MediationRewardVideoAdListener listener;

  RewardVideoAdLoadCallback(final LGMediationAdRewardVideoAdDTO adDto,
                               final LGMediationAdService.MediationRewardVideoAdListener listener) {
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
  public void onRewardVideoAdLoad(final LGMediationAdRewardVideoAd ad) {
    if (listener == null) {
      return;
    }
    if (rewardAd == null) {
      rewardAd = new RewardVideoAdProxy(adDto.codeID, ad);
    }
    listener.onRewardVideoAdLoad(rewardAd);
  }

  @Override
  public void onRewardVideoCached(final LGMediationAdRewardVideoAd ad) {
    if (listener == null) {
      return;
    }
    if (rewardAd == null) {
      rewardAd = new RewardVideoAdProxy(adDto.codeID, ad);
    }
    listener.onRewardVideoCached(rewardAd);
  }
}
