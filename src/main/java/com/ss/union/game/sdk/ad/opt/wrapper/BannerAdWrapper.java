/*
 * Adapts the opt banner service to the LGMediationAdBannerAd interface. Each show builds an
 * LGOptMediationAdRequestBanner from the arguments and the stored DTO, then hands it to
 * BannerAdServiceImpl together with a listener adapter. remove asks the same service to remove the
 * banner by code id. The interaction callback is copied into the adapter at show time, so
 * setInteractionCallback must be called before show for that show's events to arrive.
 */
package com.ss.union.game.sdk.ad.opt.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.opt.banner.BannerAdServiceImpl;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.common.util.ActivityUtils;

public class BannerAdWrapper implements LGMediationAdBannerAd {

    /**
     * Only codeID and context are read from this DTO, and each use allows it to be null.
     */
    LGMediationAdNativeBannerAdDTO adDto;
    private InteractionCallback interactionCallback;

    public BannerAdWrapper(LGMediationAdNativeBannerAdDTO adDto) {
        this.adDto = adDto;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void show(Activity activity, int x, int y) {
        // For the positioned show, the activity comes from the caller and x, y from the arguments.
        // ritId stays unset when adDto is null.
        LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner(activity, null);
        request.x = x;
        request.y = y;
        if (adDto != null) {
            request.ritId = adDto.codeID;
        }
        BannerAdServiceImpl.getInstance().showBannerAd(request, new BannerListenerAdapter(interactionCallback));
    }

    @Override
    public void show(ViewGroup mBannerParent) {
        LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner(null, null);
        request.mBannerParent = mBannerParent;
        if (adDto != null) {
            request.ritId = adDto.codeID;
            // The container show has no activity argument, so it uses the DTO context when that is
            // an Activity and the current top activity otherwise. With a null adDto the activity
            // stays null.
            if (adDto.context instanceof Activity) {
                request.activity = (Activity) adDto.context;
            } else {
                request.activity = ActivityUtils.getTopActivity();
            }
        }
        BannerAdServiceImpl.getInstance().showBannerAd(request, new BannerListenerAdapter(interactionCallback));
    }

    @Override
    public void remove() {
        // A null adDto passes a null code id to the service.
        BannerAdServiceImpl.getInstance().removeBannerAd(adDto == null ? null : adDto.codeID);
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return null;
    }

    @Override
    public String getPreEcpm() {
        return "";
    }

    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * The type Banner listener adapter.
     */
    static class BannerListenerAdapter implements LGOptBannerAdService.OptMediationBannerAdListener {
        /**
         * The Callback.
         */
        InteractionCallback callback;

        /**
         * Instantiates a new Banner listener adapter.
         *
         * @param callback the callback
         */
        public BannerListenerAdapter(InteractionCallback callback) {
            // The callback is captured when the adapter is built. Each forwarder below does
            // nothing when it is null.
            this.callback = callback;
        }

        @Override
        public void onAdOpened() {
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (callback != null) {
                callback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdShow(String ecpm) {
            if (callback != null) {
                callback.onAdShow(ecpm);
            }
        }

        @Override
        public void onAdShowFail(int code, String msg) {
            if (callback != null) {
                callback.onAdShowFail(code, msg);
            }
        }

    }
}
