/*
 * Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk, not served by any registry). The full-screen ad (reward, interstitial, full
 * video): a full-window dialog over the activity with the ad (a tap is a click) and a close button (content
 * descriptions "gromore_ad_content" and "gromore_ad_close"). The "video" ends VIDEO_DURATION_MS after the show;
 * closing before that is a skip.
 */
package com.bytedance.msdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FullScreenAdWindow {
    public static final long VIDEO_DURATION_MS = 5000L;

    public interface Listener {
        void onShow();

        void onClick();

        void onVideoComplete();

        void onSkip();

        void onClose();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Dialog dialog;
    private final Listener listener;
    private boolean completed;
    private boolean closed;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            if (!closed) {
                completed = true;
                listener.onVideoComplete();
            }
        }
    };

    private FullScreenAdWindow(Activity activity, String text, Listener listener) {
        this.listener = listener;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        TextView content = new TextView(activity);
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("gromore_ad_content");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenAdWindow.this.listener.onClick();
            }
        });
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 30, 30, 30);
        close.setContentDescription("gromore_ad_close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                close();
            }
        });
    }

    /** Shows the ad; false when the activity cannot show it. */
    public static boolean show(Activity activity, String text, Listener listener) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        FullScreenAdWindow window = new FullScreenAdWindow(activity, text, listener);
        window.dialog.show();
        listener.onShow();
        MAIN.postDelayed(window.complete, VIDEO_DURATION_MS);
        return true;
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        MAIN.removeCallbacks(complete);
        if (!completed) {
            listener.onSkip();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        listener.onClose();
    }
}
