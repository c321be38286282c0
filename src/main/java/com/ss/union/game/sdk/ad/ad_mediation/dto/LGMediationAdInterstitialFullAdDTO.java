package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
}
