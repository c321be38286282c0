/*
 * Shows a mediation splash ad inside a full-screen translucent FrameLayout added directly to the
 * activity's WindowManager. The ad's events are forwarded to a caller-supplied InteractionCallback
 * on the main thread, while click, show, show failure and close are reported to AdEventReporter
 * with the ad's codeID. Teardown goes through dismissSplash, which removes the overlay and fires
 * onAdDismiss at most once; skip, dismiss, destroy and a failed addView all lead there. The
 * callback field is read each time an event runs, so it can be set before or after showing.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.listener.AdEventReporter;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

public class SplashAdImpl implements LGMediationAdSplashAd {
    public static final String TAG = "LGMediationAdSplashAdImpl";
    private final LGMediationAdSplashAdDTO adDto;
    private GMSplashAd splashAd;
    private FrameLayout containerView;
    private InteractionCallback callback;
    /**
     * Guards dismissSplash so that overlay removal and onAdDismiss happen at most once per
     * instance; it is never reset.
     */
    private boolean dismissed = false;
    /**
     * Kept so that dismissSplash can reach the same WindowManager the container was added to.
     */
    private Activity activity;

    public SplashAdImpl(GMSplashAd ad, LGMediationAdSplashAdDTO adDto) {
        splashAd = ad;
        this.adDto = adDto;
    }

    @Override
    public void showSplashAd(final Activity activity) {
        // A null activity is rejected before the thread hop, so nothing is posted for it.
        if (null == activity) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showSplashAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showSplashVideoAd() start");
        // containerView is never cleared, so this check blocks every later show on the same
        // instance, including after dismissal.
        if (containerView != null) {
            String errorMessage = "showSplashVideoAd() mContainerView != null";
            AdLogger.log(errorMessage);
            return;
        }
        this.activity = activity;
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdClicked();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                // Reporting runs on the SDK's thread, outside the posted runnable; a null adDto
                // reports an empty code id.
                AdEventReporter.reportClick(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventReporter.reportShowSuccess(adDto != null ? adDto.codeID : "", "splash");
            }

            @Override
            public void onAdShowFail(final AdError error) {
                AdLogger.log("showSplashVideoAd() onAdShowFail code = " + error.code + "---message = " + error.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdShowFail(error.code, error.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventReporter.reportShowFailure(adDto != null ? adDto.codeID : "", "splash", String.valueOf(error.code), error.message);
            }

            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAdSkip();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        // A skip both notifies the callback and tears down. destroy ends in
                        // dismissSplash, so onAdDismiss follows onAdSkip, and a later onAdDismiss
                        // from the SDK finds dismissed set and does not fire again.
                        destroy();
                    }
                });
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // dismissSplash touches views and the WindowManager, so it is posted to
                        // the main thread.
                        dismissSplash();
                    }
                });
                AdEventReporter.reportClose(adDto != null ? adDto.codeID : "", "splash");
            }
        });
        containerView = new FrameLayout(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(lp);
        // An application-type window, translucent and fullscreen, matching the parent in both
        // directions, so the container covers the activity's content.
        WindowManager.LayoutParams windowLp = new WindowManager.LayoutParams();
        windowLp.format = PixelFormat.TRANSLUCENT;
        windowLp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowLp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowLp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowLp.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            activity.getWindowManager().addView(containerView, windowLp);
            // The ad is shown from the container's own message queue, so showAd runs after addView
            // has attached the container.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    splashAd.showAd(containerView);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable e) {
            AdLogger.log("showSplashVideoAd() addView error " + e.getMessage());
            // If addView fails, dismissSplash still sets dismissed and fires onAdDismiss although
            // nothing was shown; the non-null container then blocks any retry.
            dismissSplash();
        }
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void destroy() {
        // Exceptions from the SDK's destroy are swallowed so that the overlay removal below still
        // runs.
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable ignored) {
        }
        dismissSplash();
    }

    /**
     * Runs at most once. activity is assigned before containerView is created, so a non-null
     * container implies a non-null activity here. Removal errors are swallowed, and onAdDismiss
     * fires even when removal fails or no container was ever added.
     */
    private void dismissSplash() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        try {
            if (containerView != null) {
                containerView.removeAllViews();
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable ignored) {
        }

        if (callback != null) {
            callback.onAdDismiss();
        }
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        // Returns null when the instance was built without an ad.
        if (splashAd == null) {
            return null;
        }
        return splashAd.getShowEcpm();
    }

    @Override
    public String getPreEcpm() {
        // Returns "" rather than null when there is no ad.
        if (splashAd == null) {
            return "";
        }

        return splashAd.getPreEcpm();
    }
}
