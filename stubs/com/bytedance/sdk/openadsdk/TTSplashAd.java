/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad. It shows once, full
 * screen over the host activity (see AdScreen), for SHOW_MS; its body (tag "ad_body") is the clickable ad, its close
 * mark (tag "ad_close") skips it. It reports show, click, skip, or the end of its time.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

public class TTSplashAd {
    static final long SHOW_MS = 5_000L;

    private final String codeId;
    private AdInteractionListener listener;
    private Dialog dialog;
    private boolean shown;

    TTSplashAd(String codeId) {
        this.codeId = codeId;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showSplashView(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            Log.w(TTAdSdk.TAG, "splash " + codeId + " cannot show (shown before: " + shown + ")");
            return;
        }
        shown = true;
        dialog = AdScreen.show(activity, "Stand-in splash " + codeId, SHOW_MS, new AdScreen.Listener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
                dialog.dismiss();
            }

            @Override
            public void onSkip() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onClose() {
                dialog = null;
            }
        });
    }

    public void destroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();
    }
}
