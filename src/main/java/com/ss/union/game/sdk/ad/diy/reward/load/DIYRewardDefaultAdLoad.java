/*
 * Loads a reward ad by requesting type "reward" with the params' slot id and scene. A loaded
 * DiyAdInfo is wrapped in a DIYRewardVideoAdShow and handed to onAdLoaded. A failure forwards its
 * code and message to onLoadFailed unchanged.
 */
package com.ss.union.game.sdk.ad.diy.reward.load;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdRequest;
import com.ss.union.game.sdk.ad.diy.reward.show.DIYRewardVideoAdShow;

public class DIYRewardDefaultAdLoad extends AbsDIYRewardAdLoad {
    public DIYRewardDefaultAdLoad(DiyAdLaunchParams adInfo) {
        super(adInfo);
    }

    @Override
    protected void doLoad(DiyAdLaunchParams adInfo) {
        DiyAdRequest.load("reward", adInfo.slotId, adInfo.scene, new DiyAdRequest.Callback() {
            @Override
            public void onLoaded(DiyAdInfo ad) {
                onAdLoaded(new DIYRewardVideoAdShow(adInfo, ad));
            }

            @Override
            public void onFailed(int code, String message) {
                onLoadFailed(code, message);
            }
        });
    }
}
