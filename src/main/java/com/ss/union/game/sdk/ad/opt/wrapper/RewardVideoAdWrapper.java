/*
 * Presents the opt reward service as an LGMediationAdRewardVideoAd. Both showRewardAd overloads
 * build an LGOptMediationAdRequestReward from the activity and the DTO's code id, and
 * showWithReward sends it to RewardAdServiceImpl. The listener relays each service event to the
 * matching interaction-callback method. It reads interactionCallback when each event arrives
 * rather than when show is called.
 */
package com.ss.union.game.sdk.ad.opt.wrapper;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.banner.RewardAdServiceImpl;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;

public class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    private InteractionCallback interactionCallback;
    private final LGMediationAdRewardVideoAdDTO adDto;

    public RewardVideoAdWrapper(LGMediationAdRewardVideoAdDTO adDto) {
        this.adDto = adDto;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.interactionCallback = callback;
    }

    @Override
    public void showRewardAd(Activity context) {
        // With a null adDto, the request carries a null code id.
        LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(context, adDto == null ? null : adDto.codeID);
        showWithReward(request);
    }

    @Override
    public void showRewardAd(Activity context, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes) {
        LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(context, adDto == null ? null : adDto.codeID);
        // Both scene fields are copied as given, including nulls. The rest of the flow is shared
        // with the plain overload.
        request.customRitScenes = customRitScenes;
        request.ritScenes = ritScenes;
        showWithReward(request);
    }

    private void showWithReward(LGOptMediationAdRequestReward request) {
        // Events arriving while interactionCallback is null are dropped.
        RewardAdServiceImpl.getInstance().showRewardAd(request, new LGOptRewardAdService.OptMediationRewardAdListener() {
            @Override
            public void onRewardAdShow(String ecpm) {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdShow(ecpm);
                }
            }

            @Override
            public void onRewardAdShowFailed(int code, String msg) {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdShowFail(code, msg);
                }
            }

            @Override
            public void onRewardAdClick() {
                if (interactionCallback != null) {
                    interactionCallback.onRewardClick();
                }
            }

            @Override
            public void onRewardAdSkip() {
                // A skip from the service becomes onSkippedVideo, and a close becomes
                // onRewardedAdClosed.
                if (interactionCallback != null) {
                    interactionCallback.onSkippedVideo();
                }
            }

            @Override
            public void onRewardAdClose() {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdClosed();
                }
            }

            @Override
            public void onRewardVerify(boolean validRewardFlag, float rewardAmount, String rewardName) {
                if (interactionCallback != null) {
                    // The reward flag, amount and name are passed through unchanged.
                    interactionCallback.onRewardVerify(validRewardFlag, rewardAmount, rewardName);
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
