package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.diy.e.DiyAdInfo;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * 激励视频自渲染页面：持有页面与广告数据，把页面事件转给展示监听
 */
abstract class AbsDIYRewardAdShow {
    protected Activity activity;
    protected DiyAdInfo adInfo;
    protected com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener showListener;

    AbsDIYRewardAdShow(Activity activity, DiyAdInfo adInfo, com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow.ShowListener showListener) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.showListener = showListener;
    }

    public abstract void onCreateContent();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onPageShow();

    public abstract void onPageHide();

    protected <T extends View> T findViewById(String idName) {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * 视频开始播放：广告展示
     */
    protected void getAd() {
        if (showListener != null) {
            showListener.onShow(null, adInfo);
        }
    }

    protected void reportDownloadClick() {
        if (showListener != null) {
            showListener.onAdClick(null, adInfo);
        }
    }

    /**
     * 页面关闭时，已展示过的广告回调关闭
     */
    protected void reportAdPlayed() {
        if (showListener != null) {
            showListener.onAdClose(null, adInfo);
        }
    }

    protected void onRewardReady() {
        if (showListener != null) {
            showListener.onRewardVerify(null, adInfo);
        }
    }

    protected void onGiveUp() {
        if (showListener != null) {
            showListener.onAdSkip(null, adInfo);
        }
    }

    protected void onFeedbackSelect(String content) {
        if (showListener != null) {
            showListener.onFeedbackSelect(null, adInfo, content);
        }
    }
}
