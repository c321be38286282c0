/*
 * Shows a loaded reward ad in a full-screen activity chosen by the host activity's orientation.
 * The activity's events are relayed back into the base-class hooks, so they reach this show's
 * listener on the main thread.
 */
package com.ss.union.game.sdk.ad.diy.reward.show;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;
import com.ss.union.game.sdk.common.util.ActivityUtils;

public class DIYRewardVideoAdShow extends AbsDIYRewardAdShow {


    public DIYRewardVideoAdShow(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
        super(adInfo, ad);
    }

    @Override
    protected void doShow(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
        // Relays the activity's events to this show's own listener.
        ShowListener listener = new ShowListener() {
            @Override
            public void onShow(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
                // The params the activity passes are dropped, because the base hook pairs each
                // event with this show's own params. onShowSuccess needs no qualifier since the
                // listener has no method of that name.
                onShowSuccess(ad);
            }

            @Override
            public void onShowFailed(DiyAdLaunchParams adInfo, DiyAdInfo ad, int code, String message) {
                // This call is qualified with DIYRewardVideoAdShow.this because the listener's own
                // onShowFailed, which takes a different parameter list, would otherwise hide the
                // outer method. The same applies to the calls below.
                DIYRewardVideoAdShow.this.onShowFailed(ad, code, message);
            }

            @Override
            public void onAdClick(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
                DIYRewardVideoAdShow.this.onAdClick(ad);
            }

            @Override
            public void onAdClose(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
                DIYRewardVideoAdShow.this.onAdClose(ad);
            }

            @Override
            public void onRewardVerify(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
                DIYRewardVideoAdShow.this.onRewardVerify(ad);
            }

            @Override
            public void onAdSkip(DiyAdLaunchParams adInfo, DiyAdInfo ad) {
                DIYRewardVideoAdShow.this.onAdSkip(ad);
            }

            @Override
            public void onFeedbackSelect(DiyAdLaunchParams adInfo, DiyAdInfo ad, String feedback) {
                DIYRewardVideoAdShow.this.onFeedbackSelect(ad, feedback);
            }
        };
        // A landscape host activity gets the landscape activity and any other orientation gets the
        // portrait one. Both receive the same host activity, ad and relay listener.
        if (ActivityUtils.isLandscape(adInfo.activity)) {
            DIYRewardVideoAdLandscapeActivity.start(adInfo.activity, ad, listener);
        } else {
            DIYRewardVideoAdPortraitActivity.start(adInfo.activity, ad, listener);
        }
    }
}
