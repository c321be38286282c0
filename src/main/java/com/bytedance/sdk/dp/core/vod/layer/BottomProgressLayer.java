package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * A thin bar at the video's foot with the played share of the video.
 */
public class BottomProgressLayer extends AbsLayer {
    private final ProgressBar mProgress;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mHost != null && mHost.getDuration() > 0) {
                mProgress.setProgress((int) (mHost.getCurrentPosition() * 100 / mHost.getDuration()));
            }
            postDelayed(this, 500);
        }
    };

    public BottomProgressLayer(Context context) {
        super(context);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        addView(mProgress, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp2px(2), Gravity.BOTTOM));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mTick);
    }
}
