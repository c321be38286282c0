package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The refresh header: a spinner that fades in as the content is pulled and spins while refreshing.
 */
public class DPDmtRefreshView extends FrameLayout implements IRefreshView {
    private final ProgressBar mProgress;

    public DPDmtRefreshView(Context context) {
        this(context, null);
    }

    public DPDmtRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(size, size, Gravity.CENTER));
        onReset();
    }

    @Override
    public void onPull(int offset, int triggerOffset) {
        float progress = triggerOffset <= 0 ? 1f : Math.min(1f, offset / (float) triggerOffset);
        mProgress.setAlpha(progress);
        mProgress.setRotation(progress * 360);
    }

    @Override
    public void onRefreshing() {
        mProgress.setAlpha(1f);
    }

    @Override
    public void onReset() {
        mProgress.setAlpha(0f);
    }
}
