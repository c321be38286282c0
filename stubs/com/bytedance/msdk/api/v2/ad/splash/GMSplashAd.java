/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A splash ad: shown into
 * the given container (a tap is a click, "跳过" — content description "gromore_splash_skip" — skips), it dismisses
 * itself DISPLAY_MS after the show.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.core.StandInAd;

public class GMSplashAd extends StandInAd {
    public static final long DISPLAY_MS = 5000L;

    private GMSplashAdListener listener;
    private View adView;
    private boolean finished;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            finish(false);
        }
    };

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId, "splash");
    }

    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo, final GMSplashAdLoadCallback callback) {
        load(new LoadResult() {
            @Override
            public void onLoaded() {
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void onFail(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        AdError error = startShow();
        if (error == null && container == null) {
            error = new AdError(ERROR_NO_ACTIVITY, "container is null");
        }
        if (error != null) {
            if (listener != null) {
                listener.onAdShowFail(error);
            }
            return;
        }
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.WHITE);
        TextView content = new TextView(container.getContext());
        content.setText("开屏广告 " + adUnitId);
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("gromore_splash_content");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setPadding(30, 30, 30, 30);
        skip.setContentDescription("gromore_splash_skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView = root;
        if (listener != null) {
            listener.onAdShow();
        }
        MAIN.postDelayed(dismiss, DISPLAY_MS);
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        MAIN.removeCallbacks(dismiss);
        if (listener == null) {
            return;
        }
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdDismiss();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        finished = true;
        MAIN.removeCallbacks(dismiss);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
