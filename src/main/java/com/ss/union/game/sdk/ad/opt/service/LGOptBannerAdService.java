/*
 * Declares how callers show a banner ad built from an optimized mediation request and remove it
 * again by its code id string. A listener reports the show, open, close, click, leave-application
 * and show-failure events.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

public interface LGOptBannerAdService {
    /**
     * 展示横幅广告
     * @param expressBannerAd 优化的广告加载竞价配置
     */
    void showBannerAd(LGOptMediationAdRequestBanner expressBannerAd, OptMediationBannerAdListener optMediationBannerAdListener);

    /**
     * 移除横幅广告
     */
    void removeBannerAd(String codeId);

    public interface OptMediationBannerAdListener {
        void onAdShow(String msg);

        void onAdOpened();

        void onAdClosed();

        void onAdLeftApplication();

        void onAdClicked();

        /**
         * Receives a numeric error code and a message when the banner could not be shown.
         */
        void onAdShowFail(int code, String msg);
    }
}
