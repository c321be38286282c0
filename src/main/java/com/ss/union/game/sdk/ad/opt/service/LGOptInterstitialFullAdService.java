/*
 * Declares how callers show an interstitial full-screen ad built from an optimized mediation
 * request. Each show call takes its own listener, which receives the click, close, show,
 * show-failure and skip events for that ad.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;

public interface LGOptInterstitialFullAdService {
    /**
     * 展示插全屏广告
     * @param expressFullAd 优化的广告加载竞价配置
     * @param optMediationInterstitialFullAdListener 本次广告内容相关回调事件
     */
    void showInterstitialFullAd(LGOptMediationAdRequestInterstitialFull expressFullAd, OptMediationInterstitialFullAdListener optMediationInterstitialFullAdListener);

    public interface OptMediationInterstitialFullAdListener {
        void onInterstitialFullClick();
        void onInterstitialFullClosed();
        void onInterstitialFullShow(String msg);
        /**
         * Carries the error code and message when the ad could not be shown.
         */
        void onInterstitialFullShowFail(int code, String msg);
        void onInterstitialFullSkip();
    }
}
