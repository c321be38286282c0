package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

public class LGOptMediationAdRequestInterstitialFull extends LGOptMediationAdRequestBase {

    public LGOptMediationAdRequestInterstitialFull(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
