/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a loaded full-screen video. It shows once in
 * an AdScreen and reports show / click / video end / skip / close to its interaction listener.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            Log.w(TTAdSdk.TAG, "full screen video " + codeId + " cannot show (shown before: " + shown + ")");
            return;
        }
        shown = true;
        AdScreen.show(activity, "Stand-in full screen video " + codeId, new AdScreen.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
