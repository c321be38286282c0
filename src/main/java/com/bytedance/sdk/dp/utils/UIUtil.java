package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

public class UIUtil {

    private static DisplayMetrics metrics() {
        Context context = InnerManager.getContext();
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        Context ctx = context != null ? context : InnerManager.getContext();
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The screen's short side: its width when held upright.
     */
    public static int getPortraitScreenWidth(Context context) {
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getScreenHeight(Context context) {
        Context ctx = context != null ? context : InnerManager.getContext();
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : InnerManager.getContext();
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left,
                                               final int right) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                android.graphics.Rect bounds = new android.graphics.Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }

    public static void expandViewTouchDelegate(final View view, final int expand) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                android.graphics.Rect bounds = new android.graphics.Rect();
                view.getHitRect(bounds);
                bounds.inset(-expand, -expand);
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }
}
