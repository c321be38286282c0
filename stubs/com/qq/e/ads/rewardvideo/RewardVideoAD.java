/*
 * Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e, not served by any registry). A rewarded video: it
 * loads, caches its video, and once shown plays through: show, exposure, completion, reward, close.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        super(posId);
        this.listener = listener;
    }

    public void loadAD() {
        load(new Result() {
            @Override
            public void onLoaded() {
                listener.onADLoad();
                listener.onVideoCached();
            }

            @Override
            public void onError(AdError error) {
                listener.onError(error);
            }
        });
    }

    public void showAD(Activity activity) {
        if (!isValid() || activity == null) {
            listener.onError(new AdError(4014, "ad is not ready"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", posId + "_" + System.currentTimeMillis());
        listener.onReward(reward);
        listener.onADClose();
    }
}
