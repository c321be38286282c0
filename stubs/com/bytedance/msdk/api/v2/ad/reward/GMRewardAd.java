/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A rewarded video: shown
 * in the stand-in's full-screen window; watching it to the end verifies the reward asked for in the slot.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.core.FullScreenAdWindow;
import com.bytedance.msdk.core.StandInAd;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAd extends StandInAd {
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId, "reward");
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        this.slot = adSlot;
        load(new LoadResult() {
            @Override
            public void onLoaded() {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void onFail(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        showRewardAd(activity, null);
    }

    public void showRewardAd(final Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> extra) {
        final GMRewardedAdListener l = listener;
        AdError error = startShow();
        if (error == null && !FullScreenAdWindow.show(activity, "激励视频广告 " + adUnitId, new FullScreenAdWindow.Listener() {
            @Override
            public void onShow() {
                if (l != null) {
                    l.onRewardedAdShow();
                }
            }

            @Override
            public void onClick() {
                if (l != null) {
                    l.onRewardClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (l != null) {
                    l.onVideoComplete();
                    l.onRewardVerify(reward(true));
                }
            }

            @Override
            public void onSkip() {
                if (l != null) {
                    l.onSkippedVideo();
                }
            }

            @Override
            public void onClose() {
                if (l != null) {
                    l.onRewardedAdClosed();
                }
            }
        })) {
            error = new AdError(ERROR_NO_ACTIVITY, "activity is not usable");
        }
        if (error != null && l != null) {
            l.onRewardedAdShowFail(error);
        }
    }

    private RewardItem reward(final boolean verified) {
        final String name = slot == null ? "" : slot.getRewardName();
        final float amount = slot == null ? 0 : slot.getRewardAmount();
        return new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return verified;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return new HashMap<>();
            }
        };
    }
}
