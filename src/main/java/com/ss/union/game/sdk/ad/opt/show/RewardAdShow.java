/*
 * Shows a rewarded video from the preload cache, using the request's rit id first and the
 * configured reward fallback rit second. The caller's RewardAdCallback is passed straight to the
 * ad handler's show. showWithRequest instead shows a DIY reward ad and maps its listener events
 * onto the same callback.
 */
package com.ss.union.game.sdk.ad.opt.show;

import com.ss.union.game.sdk.ad.diy.DiyAdShower;
import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow;
import com.ss.union.game.sdk.ad.opt.ad.RewardVideoAdHandler;
import com.ss.union.game.sdk.ad.opt.callback.RewardAdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.preload.PreloadManager;
import com.ss.union.game.sdk.ad.opt.util.AdLogger;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class RewardAdShow extends AdShowBase<RewardVideoAdHandler, LGOptMediationAdRequestReward, RewardAdCallback> {
    public RewardAdShow(LGOptMediationAdRequestReward request) {
        super(request);
    }

    @Override
    protected RewardVideoAdHandler getNormalAd() {
        RewardVideoAdHandler rewardAd = PreloadManager.getInstance().getRewardAd(request.ritId);
        AdLogger.log(request.ritId, "LGOptAdShowReward get normal reward ad, " + rewardAd);
        return rewardAd;
    }

    @Override
    protected RewardVideoAdHandler getFallbackAd() {
        // Uses the same cache as getNormalAd, keyed by the configured reward fallback rit id. A
        // null result means the base flow loads only the normal ad.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitReward();
        RewardVideoAdHandler rewardAd = PreloadManager.getInstance().getRewardAd(mFallbackRitId);
        AdLogger.log(request.ritId, "LGOptAdShowReward get fallback reward ad, mFallbackRitId = " + mFallbackRitId + " " + rewardAd);
        return rewardAd;
    }

    @Override
    protected void showAd(RewardVideoAdHandler rewardAd, RewardAdCallback callback) {
        AdLogger.log(request.ritId, "LGOptAdShowReward start show ad, rit = " + rewardAd.getCodeId());
        // The caller's callback receives the handler's events directly, with no wrapper.
        rewardAd.showAd(request, callback);
    }

    @Override
    protected void showWithRequest(final LGOptMediationAdRequestReward request, final RewardAdCallback l) {
        // Each forwarded event is skipped when the callback is null. The show and feedback events
        // are not forwarded at all.
        DiyAdShower.showRewardAd(request.activity, new AbsDIYRewardAdShow.ShowListener() {


            @Override
            public void onShowFailed(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo, int i, String s) {
                if (l != null) {
                    l.onShowFailed(i, s);
                }
            }

            @Override
            public void onShow(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo) {
            }

            @Override
            public void onAdClick(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onClicked();
                }
            }

            @Override
            public void onAdClose(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    l.onClosed();
                }
            }

            @Override
            public void onRewardVerify(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    // The DIY listener carries no reward details, so verification is reported as
                    // verified with fixed values: 1.0F and an empty string.
                    l.onRewardVerified(true,1.0F,"");
                }
            }

            @Override
            public void onAdSkip(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo) {
                if (l != null) {
                    // A DIY skip maps to onVideoSkipped, the reward callback's method for a
                    // skipped video.
                    l.onVideoSkipped();
                }
            }

            @Override
            public void onFeedbackSelect(DiyAdLaunchParams diyAdLaunchParams, DiyAdInfo diyAdInfo, String s) {

            }
        });
    }

    @Override
    protected String getAdType() {
        // The type name used in the base class's event reports.
        return "reward";
    }
}
