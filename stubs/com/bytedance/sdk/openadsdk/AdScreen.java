/*
 * Stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk): the full-screen player of a stand-in ad,
 * a dialog over the host activity. Its body (tag "ad_body") is the clickable ad, "ad_close" closes it; the "video"
 * ends PLAY_MS after it is shown. Closing before the end is a skip.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdScreen {
    static final long PLAY_MS = 15_000L;

    public interface Listener {
        void onShow();

        void onClick();

        void onComplete();

        void onSkip();

        void onClose();
    }

    private AdScreen() {
    }

    public static Dialog show(Activity activity, String text, Listener listener) {
        return show(activity, text, PLAY_MS, listener);
    }

    /** Shows the ad for {@code playMs}; returns its dialog (dismissing it closes the ad). */
    public static Dialog show(Activity activity, String text, final long playMs, final Listener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        TextView body = new TextView(activity);
        body.setTag("ad_body");
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
        root.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setTag("ad_close");
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(24);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        final boolean[] completed = {false};
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                completed[0] = true;
                listener.onComplete();
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onShow();
                main.postDelayed(complete, playMs);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                main.removeCallbacks(complete);
                if (!completed[0]) {
                    listener.onSkip();
                }
                listener.onClose();
            }
        });
        dialog.show();
        return dialog;
    }
}
