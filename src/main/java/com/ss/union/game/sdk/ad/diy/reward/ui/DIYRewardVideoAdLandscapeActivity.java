package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener;

/** The reward video page in landscape (the manifest fixes its orientation). */
public class DIYRewardVideoAdLandscapeActivity extends DIYRewardVideoAdPortraitActivity {

    public static void start(Activity activity, DiyAdInfo ad, ShowListener listener) {
        start(activity, DIYRewardVideoAdLandscapeActivity.class, ad, listener);
    }
}
