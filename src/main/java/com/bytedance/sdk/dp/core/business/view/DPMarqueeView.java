package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (the music name of a draw item) while started.
 */
public class DPMarqueeView extends TextView {
    private boolean mRunning = false;

    public DPMarqueeView(Context context) {
        this(context, null);
    }

    public DPMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startMarquee() {
        mRunning = true;
        setSelected(true);
    }

    public void pauseMarquee() {
        mRunning = false;
        setSelected(false);
    }

    public void stopMarquee() {
        pauseMarquee();
        scrollTo(0, 0);
    }

    @Override
    public boolean isFocused() {
        return mRunning || super.isFocused();
    }
}
