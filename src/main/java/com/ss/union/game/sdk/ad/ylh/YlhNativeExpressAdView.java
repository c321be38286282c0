/*
 * Wraps one SDK NativeExpressADView as a CBLGNativeExpressAdView, so the bidding layer can read
 * its content, render it, get its View and report bid results. For video ads (pattern type 2), the
 * constructor preloads the video and sets a media listener that forwards start, pause, complete
 * and error to the base class. Content reads go through the bound AdData and fall back to defaults
 * when the view or its data is missing. onDestroy clears the view on the UI thread, after which
 * each accessor returns its fallback.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public class YlhNativeExpressAdView extends CBLGNativeExpressAdView {

    /**
     * Not final, because onDestroy sets it to null; the methods here guard against that, except
     * getExpressView, which then returns null.
     */
    private NativeExpressADView expressAdView;
    /**
     * Per-view id built by the loader; it is returned by getLGCustomRitId and used in logs.
     */
    private String ritId;

    public YlhNativeExpressAdView(NativeExpressADView expressAdView, String ritId) {
        this.expressAdView = expressAdView;
        this.ritId = ritId;
        // Assumes a non-null view; the loader skips null entries before constructing.
        AdData adData = expressAdView.getBoundData();
        //预加载视频
        if (adData != null && adData.getAdPatternType() == 2) {
            // Only pattern type 2 gets preloading and a media listener, so no video callbacks
            // reach the base class for other types.
            this.expressAdView.preloadVideo();
            this.expressAdView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {
                    log("onVideoInit");
                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                    log("onVideoLoading");
                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                    log("onVideoCached");
                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
                    log("onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                    log("onVideoStart");
                    callNativeVideoStart();
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {
                    log("onVideoPause");
                    callNativeVideoPause();
                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                    log("onVideoComplete");
                    callNativeVideoCompleted();
                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                    log("onVideoError");
                    // The SDK's code and message pass through; a null error maps to the generic
                    // video error.
                    if (adError != null) {
                        callNativeVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        callNativeVideoError(CBAdErrorCode.VIDEO_ERROR.code, CBAdErrorCode.VIDEO_ERROR.msg);
                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                    log("onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                    log("onVideoPageClose");
                }
            });
        }
    }

    @Override
    public boolean hasDislike() {
        log("hasDislike = true");
        // Always true, whatever the ad.
        return true;
    }

    @Override
    public AdImageMode getAdImageMode() {
        // Pattern type 2 maps to video, 1 and 4 to large image, and 3 to group image; any other
        // type also falls to large image. UNKNOWN remains only when the view or its data is
        // missing.
        AdImageMode adImageMode = AdImageMode.IMAGE_MODE_UNKNOWN;
        if (expressAdView != null) {
            AdData adData = expressAdView.getBoundData();
            if (adData != null) {
                if (adData.getAdPatternType() == 2) {
                    adImageMode = AdImageMode.IMAGE_MODE_VIDEO;
                } else if (adData.getAdPatternType() == 4 || adData.getAdPatternType() == 1) {
                    adImageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
                } else if (adData.getAdPatternType() == 3) {
                    adImageMode = AdImageMode.IMAGE_MODE_GROUP_IMG;
                } else {
                    adImageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
                }
            }
        }
        log("getAdImageMode = " + adImageMode);
        return adImageMode;
    }

    @Override
    public InteractionType getInteractionType() {
        // Fixed value; the bound data is not consulted.
        return InteractionType.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public String getDescription() {
        String des = null;
        if (expressAdView != null) {
            AdData adData = expressAdView.getBoundData();
            if (adData != null) {
                des = adData.getDesc();
            }

        }
        log("getDescription = " + des);
        // A null view, null data or null text from the SDK all become an empty string, so callers
        // never get null.
        return des != null ? des : "";
    }

    @Override
    public String getTitle() {
        String title = null;
        if (expressAdView != null) {
            AdData adData = expressAdView.getBoundData();
            if (adData != null) {
                title = adData.getTitle();
            }
        }
        log("getTitle = " + title);
        return title != null ? title : "";
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        if (expressAdView != null) {
            ecpm = expressAdView.getECPM();
        }
        log("getECPM = " + ecpm);
        // Negative prices are clamped to 0, and a destroyed view reports 0.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public void renderInUIThread() {
        log("renderInUIThread");
        if (expressAdView != null) {
            // Render results arrive through the loader's listener, which forwards them to this
            // wrapper by map lookup.
            expressAdView.render();
        }
    }

    @Override
    public View getExpressView() {
        log("getExpressView");
        // Returns null once onDestroy's cleanup has run.
        return expressAdView;
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Base cleanup runs first. The SDK view is destroyed and cleared later on the UI thread
        // via the pool, so it may still be set right after this returns.
        super.onDestroy();
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (expressAdView != null) {
                    expressAdView.destroy();
                    expressAdView = null;
                }
            }
        });

    }

    @Override
    public boolean isReadyStatus() {
        // Checked directly on the calling thread, with no time limit on the call.
        return expressAdView != null && expressAdView.isValid();
    }

    @Override
    public void receiveBidResultInUIThread(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> mapParams) {
        log("receiveBidResult = " + isWin);
        if (expressAdView == null) return;
        if (isWin) {
            // The price is truncated to whole units, so 12.9 becomes 12; mapParams is not used.
            expressAdView.sendWinNotification(YLHBiddingParams.buildWinParams((int) winnerPrice, 0));
        } else {
            expressAdView.sendLossNotification(YLHBiddingParams.buildLossParams(loseReason));
        }
    }

    @Override
    public String getLGCustomRitId() {
        return ritId;
    }

    private void log(String msg) {
        YlhLogger.log("YLHNativeExpressAdView ", ritId, msg);
    }

}
