/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): a loaded express (SDK-rendered) banner ad.
 * render() builds its view at the requested size (dp) on the main thread, or fails (20005) for a size that is not
 * positive; the view reports show when attached and click on its body (tag "ad_body").
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public static final int ERROR_RENDER_SIZE = 20005;
    private static final int INTERACTION_TYPE = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, String codeId, float widthDp, float heightDp) {
        this.context = context;
        this.codeId = codeId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (widthDp <= 0 || heightDp <= 0) {
                    listener.onRenderFail(null, "express view size must be positive", ERROR_RENDER_SIZE);
                    return;
                }
                view = buildView(context, "Stand-in banner " + codeId, widthDp, heightDp, new Events() {
                    @Override
                    public void onShow(View v) {
                        listener.onAdShow(v, INTERACTION_TYPE);
                    }

                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, INTERACTION_TYPE);
                    }
                });
                listener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    interface Events {
        void onShow(View view);

        void onClick(View view);
    }

    /** An ad's view of the given size (dp): shown once when first attached, clicked through its body. */
    static View buildView(Context context, String text, float widthDp, float heightDp, final Events events) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(Math.round(widthDp * dm.density),
                Math.round(heightDp * dm.density)));
        root.setBackgroundColor(Color.LTGRAY);
        TextView body = new TextView(context);
        body.setTag("ad_body");
        body.setText(text);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.onClick(root);
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    events.onShow(root);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
