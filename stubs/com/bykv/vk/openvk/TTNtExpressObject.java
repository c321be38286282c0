/*
 * Stand-in for the OPPO-channel build of the Pangle ad SDK (com.bykv.vk.openvk): a loaded express (SDK-rendered)
 * banner ad. render() builds its view at the requested size (dp) on the main thread, or fails (20005) for a size that
 * is not positive; the view reports show (when attached), click on its body (tag "ad_body"), and "not interested"
 * through its close mark (tag "ad_close") to the dislike callback.
 */
package com.bykv.vk.openvk;

import android.app.Activity;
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

public class TTNtExpressObject {
    public static final int ERROR_RENDER_SIZE = 20005;
    private static final int INTERACTION_TYPE = 0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private final float widthDp;
    private final float heightDp;
    private int slideIntervalTime;
    private NtInteractionListener listener;
    private TTVfDislike.DislikeInteractionCallback dislikeCallback;

    TTNtExpressObject(Context context, String codeId, float widthDp, float heightDp) {
        this.context = context;
        this.codeId = codeId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    public void setExpressInteractionListener(NtInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTVfDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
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
                View view = buildView();
                listener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    private View buildView() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(Math.round(widthDp * dm.density),
                Math.round(heightDp * dm.density)));
        root.setBackgroundColor(Color.LTGRAY);
        TextView body = new TextView(context);
        body.setTag("ad_body");
        body.setText("Stand-in banner " + codeId);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(root, INTERACTION_TYPE);
                }
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setTag("ad_close");
        close.setText("×");
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "not interested", false);
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onShow(root, INTERACTION_TYPE);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    public interface NtInteractionListener {
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onShow(View view, int type);

        void onDismiss();

        void onClicked(View view, int type);
    }
}
