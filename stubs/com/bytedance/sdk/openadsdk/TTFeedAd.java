/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a loaded feed ad, rendered by the SDK
 * (express). render() builds its view at the requested size (dp) on the main thread and tells the express render
 * listener, or fails (20005) for a size that is not positive; the view reports show when attached and click on its
 * body (tag "ad_body").
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final float widthDp;
    private final float heightDp;
    private MediationExpressRenderListener listener;
    private View view;

    TTFeedAd(Context context, String codeId, float widthDp, float heightDp) {
        this.context = context;
        this.codeId = codeId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public View getAdView() {
        return view;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (widthDp <= 0 || heightDp <= 0) {
                    listener.onRenderFail(null, "express view size must be positive",
                            TTNativeExpressAd.ERROR_RENDER_SIZE);
                    return;
                }
                view = TTNativeExpressAd.buildView(context, "Stand-in feed ad " + codeId, widthDp, heightDp,
                        new TTNativeExpressAd.Events() {
                            @Override
                            public void onShow(View v) {
                                listener.onAdShow();
                            }

                            @Override
                            public void onClick(View v) {
                                listener.onAdClick();
                            }
                        });
                listener.onRenderSuccess(view, widthDp, heightDp, true);
            }
        });
    }
}
