package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred spinner over a page that is loading its first data.
 */
public class DPLoadingView extends FrameLayout {

    public DPLoadingView(Context context) {
        this(context, null);
    }

    public DPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setTextSize(int unit, float size) {
    }
}
