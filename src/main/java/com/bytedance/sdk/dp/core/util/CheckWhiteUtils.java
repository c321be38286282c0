package com.bytedance.sdk.dp.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a small picture of what a view shows, for the white-screen check.
 */
public class CheckWhiteUtils {
    private static final int MAX_SIDE = 100;

    public static Bitmap pick(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(view.getWidth(), view.getHeight()));
            int w = Math.max(1, (int) (view.getWidth() * scale));
            int h = Math.max(1, (int) (view.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }
}
