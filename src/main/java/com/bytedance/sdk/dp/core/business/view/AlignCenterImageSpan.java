/*
 * Draws a bitmap inside text so that its vertical centre lines up with the centre of the font's
 * ascent-to-descent band, not with the baseline. The drawable is sized once and then reused
 * between draw calls through a weak reference.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.bytedance.sdk.dp.utils.UIUtil;

import java.lang.ref.WeakReference;

public class AlignCenterImageSpan extends ImageSpan {

    private WeakReference<Drawable> mDrawableRef;

    public AlignCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of the glyph band minus the midpoint of the drawable's bounds, with integer
        // division. For example, y=100, ascent=-20 and descent=5 give 92, and bounds 0..14 give 7,
        // so transY is 85.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        Drawable cachedDrawable = null;
        if (mDrawableRef != null) {
            cachedDrawable = mDrawableRef.get();
        }
        if (cachedDrawable == null) {
            cachedDrawable = getDrawable();
            // Fixed 36x14 dp bounds replace the bitmap's own size, so the centring in draw uses
            // these values.
            cachedDrawable.setBounds(0, 0, UIUtil.dp2px(36F), UIUtil.dp2px(14f));
            // If the weak reference is cleared, the next draw fetches the drawable again and sets
            // its bounds again.
            mDrawableRef = new WeakReference<>(cachedDrawable);
        }
        return cachedDrawable;
    }
}
