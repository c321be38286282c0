package com.ss.union.game.sdk.common.util;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    private static Window window(DialogFragment dialog) {
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        return dialog.getDialog().getWindow();
    }

    public static int getStatusBarHeight() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showStatusBar(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(DialogFragment dialog) {
        Window window = window(dialog);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void changeStatusBarColor(DialogFragment dialog, String color) {
        Window window = window(dialog);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static void statusBarLightMode(DialogFragment dialog, boolean light) {
        Window window = window(dialog);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
