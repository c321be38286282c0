package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * Base class for an express native ad; the call* methods forward events to the GMCustomNativeAd
 * passed to bind.
 */
public abstract class CBLGNativeExpressAdView {
    private GMCustomNativeAd mMCustomNativeAd;

    /**
     * Until bind runs, every call* method does nothing. Binding again replaces the target.
     */
    public final void bind(GMCustomNativeAd mCustomNativeAd) {
        this.mMCustomNativeAd = mCustomNativeAd;
    }
    /**
     * Get ritId
     *
     * @return ritId
     */
    public abstract String getLGCustomRitId();

    /**
     * Get ad type
     *
     * @return ad type
     */
    public abstract AdImageMode getAdImageMode();

    /**
     * Get title
     *
     * @return title
     */
    public abstract String getTitle();

    /**
     * Get description
     *
     * @return description
     */
    public abstract String getDescription();

    /**
     * Get interactive type
     *
     * @return interactive type
     */
    public abstract InteractionType getInteractionType();

    public final void callNativeVideoStart() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoStart();
        }
    }

    public final void callNativeVideoPause() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoPause();
        }
    }

    public final void callNativeVideoCompleted() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoCompleted();
        }
    }

    /**
     * Wraps code and msg in a GMCustomAdError before forwarding.
     */
    public final void callNativeVideoError(int code, String msg) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeVideoError(new GMCustomAdError(code, msg));
        }
    }

    /**
     * Rendering failed, forwards to {@link GMCustomNativeAd#callNativeRenderFail(View, String, int)}
     */
    public final void callNativeRenderFail(View view, String msg, int code) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeRenderFail(view, msg, code);
        }
    }

    /**
     * Rendering succeeded
     *
     * @param width  - view width
     * @param height - view height
     */
    public final void callNativeRenderSuccess(float width, float height) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeRenderSuccess(width, height);
        }
    }

    /**
     * ad show
     */
    public final void callNativeAdShow() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeAdShow();
        }
    }


    /**
     * ad click
     */
    public final void callNativeAdClick() {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeAdClick();
        }
    }

    /**
     * ad dislike Click
     */
    public final void callNativeAdDislikeClick(String message) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.nativeDislikeClick(message);
        }
    }

    /**
     * ad dislike select
     *
     * @param which Negative feedback option id
     */
    public final void callNativeAdDislikeOnSelect(int which, String value) {
        if (mMCustomNativeAd != null) {
            mMCustomNativeAd.callNativeDislikeSelected(which, value);
        }
    }

    /**
     * ad view
     */
    public abstract View getExpressView();

    /**
     * ad has dislike
     *
     * @return ad has dislike
     */
    public abstract boolean hasDislike();

    /**
     * ECPM
     *
     * @return Estimated cost per thousand
     */
    public abstract double getECPM();

    /**
     * Render; runs {@link #renderInUIThread} on the UI thread
     */
    public final void render() {
        // render only hands renderInUIThread to CBThreadUtils. The outcome should be reported
        // through callNativeRenderSuccess or callNativeRenderFail.
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                renderInUIThread();
            }
        });
    }

    protected abstract void renderInUIThread();

    /**
     * Whether the ad is ready
     *
     * @return Whether the ad is ready
     */
    public abstract boolean isReadyStatus();

    /**
     * Lifecycle hooks do nothing by default. CBMNativeExpressAdView calls them after its own
     * superclass handling.
     */
    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {
    }

    /**
     * CBMNativeExpressAdView calls this through CBThreadUtils.runOnUIThread with the mediation bid
     * outcome.
     */
    public abstract void receiveBidResultInUIThread(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra);


    /**
     * Type of interactive operation
     */
    public enum InteractionType {
        INTERACTION_TYPE_BROWSER(2),// Browser jump
        INTERACTION_TYPE_LANDING_PAGE(3), // landing page
        INTERACTION_TYPE_DOWNLOAD(4), // download
        INTERACTION_TYPE_DIAL(5), // dial
        INTERACTION_TYPE_UNKNOWN(-1);

        /**
         * This value is passed to setInteractionType. UNKNOWN (-1) is used when getInteractionType
         * returns null.
         */
        public int value;

        InteractionType(int value) {
            this.value = value;
        }
    }


    /**
     * ad type
     */
    public enum AdImageMode {
        IMAGE_MODE_LARGE_IMG(3),
        IMAGE_MODE_SMALL_IMG(2),
        IMAGE_MODE_GROUP_IMG(4),// Group graph
        IMAGE_MODE_VERTICAL_IMG(16),
        IMAGE_MODE_VIDEO(5), // video
        IMAGE_MODE_VIDEO_VERTICAL(15), // vertical video

        IMAGE_MODE_UNKNOWN(-1);


        /**
         * This value is passed to setAdImageMode. The numbers do not follow declaration order, so
         * map by value, not ordinal().
         */
        public int value;

        AdImageMode(int value) {
            this.value = value;
        }
    }

}
