/*
 * Presents the opt interstitial-full service as an LGMediationAdInterstitialFullAd.
 * showInterstitialFullAd builds a request from the activity and the DTO's code id, then relays
 * each service listener event to the stored interaction callback. The anonymous listener reads
 * interactionCallback only when each event arrives. A callback set after show therefore still
 * receives later events, and a null one means they are dropped.
 */
package com.ss.union.game.sdk.ad.opt.wrapper;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.banner.InterstitialFullAdServiceImpl;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;

public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {

    private InteractionCallback interactionCallback;
    private final LGMediationAdInterstitialFullAdDTO adDto;

    public InterstitialFullAdWrapper(LGMediationAdInterstitialFullAdDTO adDto) {
        this.adDto = adDto;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        // With a null adDto, the request carries a null code id.
        LGOptMediationAdRequestInterstitialFull request = new LGOptMediationAdRequestInterstitialFull(activity,adDto == null? null: adDto.codeID);
        InterstitialFullAdServiceImpl.getInstance().showInterstitialFullAd(request, new LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow(String ecpm) {
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullShow(ecpm);
                }
            }

            @Override
            public void onInterstitialFullShowFail(int code, String msg) {
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullShowFail(code, msg);
                }
            }

            @Override
            public void onInterstitialFullClick() {
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullClick();
                }
            }

            // The service's skip event maps onto the callback's onSkippedVideo.
            @Override
            public void onInterstitialFullSkip() {
                if (interactionCallback != null) {
                    interactionCallback.onSkippedVideo();
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                // Close is forwarded on every call, with no once-only guard.
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullClosed();
                }
            }
        });
    }

    @Override
    public void destroy() {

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
}
