/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A banner ad: its view
 * reports the show when attached to a window; a tap is a click, "×" (content description "gromore_banner_close",
 * there when the slot allows a close button) closes it.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.core.StandInAd;

public class GMBannerAd extends StandInAd {
    private final Activity activity;
    private GMAdSlotBanner slot;
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(adUnitId, "banner");
        this.activity = activity;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        this.slot = adSlot;
        load(new LoadResult() {
            @Override
            public void onLoaded() {
                callback.onAdLoaded();
            }

            @Override
            public void onFail(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** The banner's view; null until loaded. The show is reported when it is attached to a window. */
    public View getBannerView() {
        if (bannerView != null) {
            return bannerView;
        }
        if (!isReady() || activity == null) {
            return null;
        }
        final FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.LTGRAY);
        TextView content = new TextView(activity);
        content.setText("横幅广告 " + adUnitId);
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("gromore_banner_content");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onAdOpened();
                }
            }
        });
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        if (slot == null || slot.isAllowShowCloseBtn()) {
            TextView close = new TextView(activity);
            close.setText("×");
            close.setPadding(20, 0, 20, 0);
            close.setContentDescription("gromore_banner_close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (root.getParent() instanceof ViewGroup) {
                        ((ViewGroup) root.getParent()).removeView(root);
                    }
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                root.removeOnAttachStateChangeListener(this);
                AdError error = startShow();
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.onAdShow();
                } else {
                    listener.onAdShowFail(error);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        bannerView = root;
        return root;
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerView = null;
    }
}
