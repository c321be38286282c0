/*
 * Starts DIY reward, interstitial and banner ads directly on an Activity the caller supplies. Each
 * entry point tags the request with a new random slot id and the app package name, builds the
 * matching loader, and chains loading into showing. When loading succeeds, it hands the caller's
 * listener to the returned shower. When loading fails, it reports the error to that same listener,
 * with null as the second argument. A null Activity ends the call after a log line, and no
 * listener callback is made.
 */
package com.ss.union.game.sdk.ad.diy;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.diy.banner.load.AbsBannerAdRequest;
import com.ss.union.game.sdk.ad.diy.banner.load.BannerAdRequest;
import com.ss.union.game.sdk.ad.diy.banner.show.BannerAdResponse;
import com.ss.union.game.sdk.ad.diy.e.BannerAdParams;
import com.ss.union.game.sdk.ad.diy.e.DiyAdContext;
import com.ss.union.game.sdk.ad.diy.e.DiyAdLaunchParams;
import com.ss.union.game.sdk.ad.diy.f.DiyAdLog;
import com.ss.union.game.sdk.ad.diy.interstitial.a.AbsDiyInterstitialLoader;
import com.ss.union.game.sdk.ad.diy.interstitial.a.DiyInterstitialLoader;
import com.ss.union.game.sdk.ad.diy.interstitial.b.AbsDiyInterstitialShower;
import com.ss.union.game.sdk.ad.diy.reward.load.AbsDIYRewardAdLoad;
import com.ss.union.game.sdk.ad.diy.reward.load.DIYRewardDefaultAdLoad;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsDIYRewardAdShow;
import com.ss.union.game.sdk.common.util.DeviceUtils;

import java.util.UUID;

/**
 * description: 开发者直接传递 Activity 进行展示
 */

public class DiyAdShower {

    /**
     * 展示激励视频广告
     *
     * @param activity       展示激励视频的 Activity
     * @param showListener   激励视频展示回调
     */
    public static void showRewardAd(final Activity activity,
                                    final AbsDIYRewardAdShow.ShowListener showListener) {
        DiyAdLog.log("get show reward ad request");
        // A new UUID is generated on each call, so each request gets its own slot id.
        final String adSlotId = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        // The slot id and package name are computed before this check. When the Activity is null,
        // the listener is never called, so a caller waiting on a callback receives none.
        if (activity == null) {
            DiyAdLog.log("show reward ad failure, activity is null");
            return;
        }
        // The launch params carry the slot id, the Activity and the package name into the loader.
        DIYRewardDefaultAdLoad rewardAdLoad = new DIYRewardDefaultAdLoad(new DiyAdLaunchParams(adSlotId, activity, pkgName));
        rewardAdLoad.startLoad(new AbsDIYRewardAdLoad.LoadListener() {
            @Override
            public void onLoadStart(DiyAdLaunchParams launchParams) {

            }

            @Override
            public void onLoadSuccess(DiyAdLaunchParams launchParams, AbsDIYRewardAdShow show) {
                // From here on the shower owns the caller's listener and reports show events to
                // it.
                show.startShow(showListener);
            }

            @Override
            public void onLoadFailed(DiyAdLaunchParams launchParams, int errorCode, String errorMessage) {
                // Turns a load failure into a show failure, passing null as the second argument
                // because nothing was loaded. If the listener is null, the error is dropped.
                if (showListener != null) {
                    showListener.onShowFailed(launchParams, null, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * @param activity         activity
     * @param interstitialShow 展示插屏广告
     */
    public static void showInterstitialAd(final Activity activity,
                                          final AbsDiyInterstitialShower.ShowListener interstitialShow) {
        DiyAdLog.log("get show interstitial full ad request");
        final String adSlotId = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        if (activity == null) {
            DiyAdLog.log("show interstitial ad failure, activity is null");
            return;
        }
        // Follows the same flow as the reward path, but uses DiyAdContext and the interstitial
        // loader's load and show methods.
        DiyInterstitialLoader interstitialLoader = new DiyInterstitialLoader(new DiyAdContext(adSlotId, activity, pkgName));
        interstitialLoader.load(new AbsDiyInterstitialLoader.LoadListener() {
            @Override
            public void onLoadStart(DiyAdContext launchParams) {

            }

            @Override
            public void onLoadSuccess(DiyAdContext launchParams, AbsDiyInterstitialShower show) {
                // On success, the returned shower displays the interstitial and reports to the
                // caller's listener.
                show.show(interstitialShow);
            }

            @Override
            public void onLoadFail(DiyAdContext launchParams, int errorCode, String errorMessage) {
                if (interstitialShow != null) {
                    // Turns an interstitial load failure into onShowFail with a null second
                    // argument. If the listener is null, the error is dropped.
                    interstitialShow.onShowFail(launchParams, null, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * @param activity   activity
     * @param container  最外层容器
     * @param x          x位置
     * @param y          y位置
     * @param width      宽
     * @param height     高
     * @param adPosition 横幅显示的位置
     * @param show       展示回调
     */
    public static void showBannerAd(final Activity activity, final ViewGroup container, int x, int y,
                                    int width, int height, int adPosition,
                                    final BannerAdResponse.BannerShowListener show) {
        DiyAdLog.log("get show banner ad request");
        final String adSlotId = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        if (activity == null) {
            DiyAdLog.log("show banner ad failure, activity is null");
            return;
        }
        // Passes the container, x, y, width, height and adPosition through unchanged, with no
        // range or null checks here.
        BannerAdRequest bannerAdRequest = new BannerAdRequest(new BannerAdParams(adSlotId,
                activity, pkgName, container, x, y, width, height, adPosition));
        bannerAdRequest.load(new AbsBannerAdRequest.BannerAdListener() {
            @Override
            public void onLoadStart(BannerAdParams params) {

            }

            @Override
            public void onLoadSuccess(BannerAdParams params, BannerAdResponse response) {
                // On success, the banner response displays itself and reports to the caller's
                // listener.
                response.show(show);
            }

            @Override
            public void onLoadFail(BannerAdParams params, int errorCode, String errorMessage) {
                if (show != null) {
                    // Turns a banner load failure into onShowFailed with a null second argument.
                    // If the listener is null, the error is dropped.
                    show.onShowFailed(params, null, errorCode, errorMessage);
                }
            }
        });
    }
}
