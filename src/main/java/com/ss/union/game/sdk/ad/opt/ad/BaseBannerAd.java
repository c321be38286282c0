/*
 * Binds the base flow to banner request and video-callback types, fixes the event type to
 * "banner", and adds removeAd for subclasses.
 */
package com.ss.union.game.sdk.ad.opt.ad;

import com.ss.union.game.sdk.ad.opt.callback.VideoAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

public abstract class BaseBannerAd extends AdBase<LGOptMediationAdRequestBanner, VideoAdCallback> {

    public BaseBannerAd(String codeId) {
        super(codeId);
    }

    public abstract void removeAd();

    @Override
    public String getAdType() {
        return "banner";
    }
}
