/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). A loaded native
 * (express) ad: render() builds its view (the slot's size, in dp; 300x150 when none) and reports it rendered; the show
 * is reported when the view is attached to a window; a tap is a click; "×" (content description
 * "gromore_native_dislike") is the user's "not interested". No video.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.core.StandInAd;

public class GMNativeAd extends StandInAd {
    private final Context context;
    private final int widthDp;
    private final int heightDp;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    GMNativeAd(Context context, String adUnitId, GMAdSlotNative slot) {
        super(adUnitId, "native");
        this.context = context;
        this.widthDp = slot != null && slot.getWidth() > 0 ? slot.getWidth() : 300;
        this.heightDp = slot != null && slot.getHeight() > 0 ? slot.getHeight() : 150;
    }

    void loadAd(LoadResult result) {
        load(result);
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(GMVideoListener listener) {
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        if (!isReady() || context == null) {
            if (listener != null) {
                listener.onRenderFail(null, "ad is not loaded", ERROR_NOT_READY);
            }
            return;
        }
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.LTGRAY);
        TextView content = new TextView(context);
        content.setText("信息流广告 " + adUnitId);
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("gromore_native_content");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        float density = context.getResources().getDisplayMetrics().density;
        root.addView(content, new FrameLayout.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        TextView dislike = new TextView(context);
        dislike.setText("×");
        dislike.setPadding(20, 0, 20, 0);
        dislike.setContentDescription("gromore_native_dislike");
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣");
                }
            }
        });
        root.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                root.removeOnAttachStateChangeListener(this);
                startShow();
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        expressView = root;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(widthDp, heightDp);
                }
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    @Override
    public void destroy() {
        super.destroy();
        expressView = null;
    }
}
