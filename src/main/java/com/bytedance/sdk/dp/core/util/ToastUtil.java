package com.bytedance.sdk.dp.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.sdk.dp.DPToastType;

public class ToastUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A toast of the given kind (the kind does not change how it is shown).
     */
    public static void show(Context context, String msg, DPToastType type) {
        show(context, msg);
    }

    /**
     * A toast in the middle of the screen showing {@code view} (which holds the tip).
     */
    public static void showCenter(Context context, android.view.View view, String msg) {
        if (context == null || view == null) {
            show(context, msg);
            return;
        }
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setText(msg);
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        toast.show();
    }
}
