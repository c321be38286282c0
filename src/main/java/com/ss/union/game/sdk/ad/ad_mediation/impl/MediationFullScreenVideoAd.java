/*
 * Wraps a mediation full-screen video ad so a game can show it and receive its events. The game
 * stores an InteractionCallback first. Each show call then binds a fresh SDK listener around the
 * callback stored at that moment and asks the SDK to play the ad. Every SDK event except reward
 * verification is logged and passed to that callback on the main thread; when the callback is
 * null, a log line is written instead. Show calls made off the main thread re-post themselves
 * there.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public class MediationFullScreenVideoAd implements LGMediationAdFullScreenVideoAd {

    private GMFullVideoAd fullVideoAd;
    private final LGMediationAdFullScreenVideoAdDTO adDto;
    /**
     * Only read at show time. bindListener captures the value current then, so a callback set
     * after showing takes effect on the next show, not the running one.
     */
    private InteractionCallback callback;

    public MediationFullScreenVideoAd(GMFullVideoAd fullVideoAd, LGMediationAdFullScreenVideoAdDTO adDto) {
        this.fullVideoAd = fullVideoAd;
        this.adDto = adDto;
    }


    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        // Returns false when no SDK ad was supplied, and otherwise whatever the SDK reports.
        return fullVideoAd != null && fullVideoAd.isReady();
    }

    @Override
    public void destroy() {
        // Destroying a wrapper built without an SDK ad does nothing.
        if (fullVideoAd != null) {
            fullVideoAd.destroy();
        }
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        // Showing must happen on the UI thread. From another thread the same call is re-posted to
        // the main thread, and this call returns at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }
        AdLogger.log("showFullScreenVideoAd() Start");
        if (fullVideoAd != null) {
            // The listener is bound right before showing so it wraps the most recently set
            // callback. With no SDK ad, nothing is shown and no event is ever reported.
            bindListener(fullVideoAd, callback);
            fullVideoAd.showFullAd(activity);
        }
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }
        // Without a scene the plain overload is used, so the SDK gets no extras map.
        if (ritScenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }
        // Both scene keys go into the extras map. A null customizeRitScenes is stored as null,
        // which HashMap allows.
        Map<TTAdConstant.GroMoreExtraKey, Object> maps = new HashMap<TTAdConstant.GroMoreExtraKey, Object>();
        maps.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        maps.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        AdLogger.log("showFullScreenVideoAd() with scenes  Start");
        if (fullVideoAd != null) {
            bindListener(fullVideoAd, callback);
            fullVideoAd.showFullAd(activity, maps);
        }
    }

    /**
     * Each call replaces the SDK's listener, so only the last bound callback receives events. The
     * parameter shadows the field and is captured as it stood at bind time.
     */
    private void bindListener(GMFullVideoAd fullVideoAd, final InteractionCallback callback) {
        if (fullVideoAd != null) {
            fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {

                @Override
                public void onFullVideoAdShow() {
                    AdLogger.log("showFullScreenVideoAd() show");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFullVideoAdShow();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdShowFail(final AdError adError) {
                    // Error details are logged on the SDK's thread, then passed on as a separate
                    // code and message, since the callback takes no AdError.
                    AdLogger.log("showFullScreenVideoAd() onFullVideoAdShowFail code = " + adError.code + "--message = " + adError.message);
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFullVideoAdShowFail(adError.code, adError.message);
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdClick() {
                    AdLogger.log("showFullScreenVideoAd() click");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFullVideoAdClick();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onFullVideoAdClosed() {
                    AdLogger.log("showFullScreenVideoAd() close");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFullVideoAdClosed();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onVideoComplete() {
                    AdLogger.log("showFullScreenVideoAd() complete");
                    MainThreadExecutor.post(new Runnable() {

                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onVideoComplete();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onVideoError() {
                    AdLogger.log("showFullScreenVideoAd() error");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onVideoError();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.log("showFullScreenVideoAd() skip");
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSkippedVideo();
                            } else {
                                AdLogger.log("FullScreenVideoAd InteractionCallback is null");
                            }
                        }
                    });
                }

                // Reward verification is only logged; no callback method is called for it.
                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    AdLogger.log("showFullScreenVideoAd() onRewardVerify");
                }
            });
        }
    }


    @Override
    public String getPreEcpm() {
        // Returns an empty string rather than null when there is no SDK ad, while getEcpm below
        // returns null in that case.
        return fullVideoAd == null ? "" : fullVideoAd.getPreEcpm();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return fullVideoAd == null ? null : fullVideoAd.getShowEcpm();
    }

}
