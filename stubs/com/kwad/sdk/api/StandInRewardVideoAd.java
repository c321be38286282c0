/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, not served by any registry). The rewarded video it
 * loads: shown once, it plays through (start, end, reward, dismiss).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

class StandInRewardVideoAd implements KsRewardVideoAd {
    private final long posId;
    private boolean shown;
    private RewardAdInteractionListener listener;

    StandInRewardVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public boolean isAdEnable() {
        return !shown;
    }

    @Override
    public int getECPM() {
        return KsAdSDK.ecpmOf(posId);
    }

    @Override
    public void setBidEcpm(int ecpm) {
        KsAdSDK.NOTICES.add("win " + posId + " " + ecpm);
    }

    @Override
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        KsAdSDK.NOTICES.add("loss " + posId + " " + status + " " + (reason == null ? 0 : reason.winEcpm));
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null || listener == null) {
            return;
        }
        shown = true;
        listener.onVideoPlayStart();
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
        listener.onPageDismiss();
    }
}
