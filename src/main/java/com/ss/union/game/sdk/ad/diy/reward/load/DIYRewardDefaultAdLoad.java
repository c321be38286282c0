package com.ss.union.game.sdk.ad.diy.reward.load;

import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;

public class DIYRewardDefaultAdLoad extends AbsDIYRewardAdLoad {
    public DIYRewardDefaultAdLoad(DiyAdLaunchParams adInfo) {
        super(adInfo);
    }

    @Override
    protected void doLoad(DiyAdLaunchParams adInfo) {

    }
}
