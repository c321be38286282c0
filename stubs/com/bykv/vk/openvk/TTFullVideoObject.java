/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): a loaded full-screen video ad. It
 * shows once in an AdScreen and reports show / bar click / video end / skip / close to its interaction listener.
 */
package com.bykv.vk.openvk;

import com.bytedance.sdk.openadsdk.AdScreen;
import android.app.Activity;
import android.util.Log;

public class TTFullVideoObject {
    private final String codeId;
    private FullVideoVsInteractionListener listener;
    private boolean shown;

    TTFullVideoObject(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullVideoVs(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            Log.w(TTVfSdk.TAG, "full video " + codeId + " not shown: " + (shown ? "shown already" : "no activity"));
            return;
        }
        shown = true;
        AdScreen.show(activity, "Stand-in full-screen video " + codeId, new AdScreen.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onVideoBarClick();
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
                    listener.onClose();
                }
            }
        });
    }

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onClose();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoBarClick();
    }
}
