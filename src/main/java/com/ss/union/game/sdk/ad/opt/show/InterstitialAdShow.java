/*
 * Shows a full-screen interstitial. It takes the preloaded InterstitialFullAd for the request's
 * rit id, or for the configured fallback rit, and hands the caller's AdSkipCallback straight to
 * the ad's own show. showWithRequest is a separate path that shows through the DIY interstitial
 * shower and translates its events into the same callback.
 */
package com.ss.union.game.sdk.ad.opt.show;

import com.ss.union.game.sdk.ad.diy.DiyAdShower;
import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;
import com.ss.union.game.sdk.ad.opt.ad.InterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.callback.AdSkipCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.preload.PreloadManager;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class InterstitialAdShow extends AdShowBase<InterstitialFullAd, LGOptMediationAdRequestInterstitialFull, AdSkipCallback> {
    public InterstitialAdShow(LGOptMediationAdRequestInterstitialFull request) {
        super(request);
    }

    @Override
    protected InterstitialFullAd getNormalAd() {
        InterstitialFullAd interstitialAd = PreloadManager.getInstance().getInterstitialAd(request.ritId);
        AdLogger.log(request.ritId, "LGOptAdShowInterstitialFull get normal ad, " + interstitialAd);
        return interstitialAd;
    }

    @Override
    protected InterstitialFullAd getFallbackAd() {
        // The fallback ad comes from the same preload cache under the configured interstitial
        // fallback rit id. A null result leaves the base flow with only the normal ad.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();
        InterstitialFullAd interstitialAd = PreloadManager.getInstance().getInterstitialAd(mFallbackRitId);
        AdLogger.log(request.ritId, "LGOptAdShowInterstitialFull get fallback ad, mFallbackRitId = " + mFallbackRitId + " " + interstitialAd);
        return interstitialAd;
    }

    @Override
    protected void showAd(InterstitialFullAd interstitialAd, AdSkipCallback callback) {
        AdLogger.log(request.ritId, "LGOptAdShowInterstitialFull start show ad, rit = " + interstitialAd.getCodeId());
        // There is no wrapper here, so the caller's callback receives the ad's events directly.
        interstitialAd.showAd(request, callback);
    }

    @Override
    protected void showWithRequest(final LGOptMediationAdRequestInterstitialFull request, final AdSkipCallback l) {
        // Only failure, click, close and skip are forwarded, each guarded against a null callback.
        // Show success and feedback selection have no counterpart on the callback and are dropped.
        DiyAdShower.showInterstitialAd(request.activity, new AbsDiyInterstitialShower.ShowListener() {

            @Override
            public void onShowSuccess(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo) {

            }

            @Override
            public void onShowFail(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo, int i, String s) {
                if (l != null) {
                    l.onShowFailed(i, s);
                }
            }

            @Override
            public void onAdClick(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onClicked();
                }
            }

            @Override
            public void onAdClose(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onClosed();
                }
            }

            @Override
            public void onAdSkip(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onSkipped();
                }
            }

            @Override
            public void onFeedbackSelected(DiyAdContext diyAdContext, DiyAdInfo diyAdInfo, String s) {

            }
        });
    }

    @Override
    protected String getAdType() {
        // The type name used in the base class's event reports.
        return "interstitialfull";
    }
}
