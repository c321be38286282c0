package com.bytedance.ug.sdk.luckycat.api.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.callback.IBannerAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.INativeExpressAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IScreenAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ISplashAdLoadCallback;

public interface ILuckyCatADConfig {
    boolean useMediation();

    void loadExcitingVideoAd(Context context, String adRit, IRewardVideoAdCallback callback);

    void startExcitingVideoAdV2(Context context, String adRit, IRewardVideoAdCallback callback);

    void loadBannerAd(Activity activity, String adRit, IBannerAdCallback callback);

    void startBannerAd(Activity activity, String adRit, IBannerAdCallback callback);

    void loadScreenAd(Activity activity, String adRit, IScreenAdCallback callback);

    void startScreenAd(Activity activity, String adRit, IScreenAdCallback callback);

    void loadSplashAd(Activity activity, String rit, long timeout, int width, int height, ISplashAdLoadCallback callback);

    void loadNativeExpressAd(String rit, int width, int height);

    void startNativeExpressAd(Activity activity, String rit, int width, int height, INativeExpressAdCallback callback);
}
