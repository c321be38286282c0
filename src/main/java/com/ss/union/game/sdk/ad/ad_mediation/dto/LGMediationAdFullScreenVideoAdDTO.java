package com.ss.union.game.sdk.ad.ad_mediation.dto;

@Deprecated
public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
}
