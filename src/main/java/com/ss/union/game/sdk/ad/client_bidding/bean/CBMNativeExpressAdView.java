/*
 * Adapts a CBLGNativeExpressAdView to the GMCustomNativeAd base class. The constructor copies the
 * wrapped view's image mode, title, description and interaction type into the base class, and each
 * override forwards to the wrapped view. A null wrapped view is tolerated: the constructor logs
 * and stops, and each later call checks for null and falls back to false, null, not ready or doing
 * nothing. Each log line is tagged with the customLGId given at construction.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.Map;

public class CBMNativeExpressAdView  extends GMCustomNativeAd {

    private String customLGId;
    private CBLGNativeExpressAdView mNativeExpressAdView;

    public CBMNativeExpressAdView(CBLGNativeExpressAdView nativeExpressAdView, String customLGId) {
        this.mNativeExpressAdView = nativeExpressAdView;
        this.customLGId = customLGId;

        // Returning here leaves image mode, title, description and interaction type unset in the
        // base class.
        if (mNativeExpressAdView == null) {
            log("create instance fail , adView is null");
            return;
        }

        CBLGNativeExpressAdView.AdImageMode adImageMode = nativeExpressAdView.getAdImageMode();
        // A null mode is sent as IMAGE_MODE_UNKNOWN, value -1, instead of reading value from null.
        if (adImageMode != null) {
            setAdImageMode(adImageMode.value);
        } else {
            setAdImageMode(CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_UNKNOWN.value);
        }
        setTitle(nativeExpressAdView.getTitle());
        setDescription(nativeExpressAdView.getDescription());

        CBLGNativeExpressAdView.InteractionType interactionType = nativeExpressAdView.getInteractionType();
        // Interaction type uses the same fallback: null maps to INTERACTION_TYPE_UNKNOWN, value
        // -1.
        if (interactionType != null) {
            setInteractionType(interactionType.value);
        } else {
            setInteractionType(CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_UNKNOWN.value);
        }
    }

    @Override
    public boolean hasDislike() {
        boolean hasDislike = false;
        if (mNativeExpressAdView != null) {
            hasDislike = mNativeExpressAdView.hasDislike();
        }
        log("hasDislike = " + hasDislike);
        return hasDislike;
    }

    @Override
    public void render() {
        log("render");
        if (mNativeExpressAdView != null) {
            // The wrapped render queues renderInUIThread for the UI thread through a thread pool,
            // so this returns before any rendering has happened.
            mNativeExpressAdView.render();
        }
    }

    @Override
    public View getExpressView() {
        log("getExpressView");
        return mNativeExpressAdView != null ? mNativeExpressAdView.getExpressView() : null;
    }

    @Override
    public void onPause() {
        log("onPause");
        // The base lifecycle method runs before the wrapped view's method, in pause, resume and
        // destroy alike.
        super.onPause();
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.onPause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.onDestroy();
        }
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        boolean ready = false;
        if (mNativeExpressAdView != null) {
            ready = mNativeExpressAdView.isReadyStatus();
        }
        // Maps the wrapped boolean to one of the two ready states; with no wrapped view the result
        // is AD_IS_NOT_READY.
        if (ready) {
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void receiveBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // The base class gets the bid result first, on the caller's thread, and the wrapped view
        // gets it later on the UI thread.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win
                + " winnerPrice = " + winnerPrice
                + " loseReason = " + loseReason
                + " extra = " + extra
        );
        // The parameters are final so the Runnable can capture them, and the null check runs when
        // the task executes.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeExpressAdView != null) {
                    mNativeExpressAdView.receiveBidResultInUIThread(win, winnerPrice, loseReason, extra);
                }
            }
        });

    }

    private void log(String msg) {
        CBLog.logBidding("CBMNativeExpressAdView", customLGId, msg);
    }

}
