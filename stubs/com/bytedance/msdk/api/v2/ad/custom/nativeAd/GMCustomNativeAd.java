/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A native ad made by a
 * custom (app-written) network adapter: what the adapter reports through the call* methods goes to the listeners the
 * SDK has set on it.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;

public abstract class GMCustomNativeAd {
    private GMNativeExpressAdListener nativeAdListener;
    private GMVideoListener videoListener;
    private GMDislikeCallback dislikeCallback;

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.nativeAdListener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
        this.videoListener = listener;
    }

    public void setDislikeCallback(GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public final void callNativeVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    public final void callNativeVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    public final void callNativeVideoCompleted() {
        if (videoListener != null) {
            videoListener.onVideoCompleted();
        }
    }

    public final void callNativeVideoError(GMCustomAdError error) {
        if (videoListener != null) {
            videoListener.onVideoError(error);
        }
    }

    public final void callNativeRenderFail(View view, String msg, int code) {
        if (nativeAdListener != null) {
            nativeAdListener.onRenderFail(view, msg, code);
        }
    }

    public final void callNativeRenderSuccess(float width, float height) {
        if (nativeAdListener != null) {
            nativeAdListener.onRenderSuccess(width, height);
        }
    }

    public final void callNativeAdShow() {
        if (nativeAdListener != null) {
            nativeAdListener.onAdShow();
        }
    }

    public final void callNativeAdClick() {
        if (nativeAdListener != null) {
            nativeAdListener.onAdClick();
        }
    }

    public final void nativeDislikeClick(String message) {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
        }
    }

    public final void callNativeDislikeSelected(int position, String value) {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value);
        }
    }

    private int adImageMode;
    private String title;
    private String description;
    private int interactionType;
    private double biddingPrice;
    private Boolean bidWin;

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public boolean hasDislike() {
        return false;
    }

    public void render() {
    }

    public View getExpressView() {
        return null;
    }

    public com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return com.bytedance.msdk.api.v2.GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, java.util.Map<String, Object> extra) {
        bidWin = win;
    }

    public Boolean getBidWin() {
        return bidWin;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
