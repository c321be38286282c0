package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The news detail's video box: 16:9 of its width, or all of its parent in full screen.
 */
public class DPDetailVideoLayout extends FrameLayout {
    private boolean mFullScreen = false;

    public DPDetailVideoLayout(Context context) {
        this(context, null);
    }

    public DPDetailVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * 9 / 16;
        if (mFullScreen && getParent() instanceof View) {
            height = ((View) getParent()).getHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
