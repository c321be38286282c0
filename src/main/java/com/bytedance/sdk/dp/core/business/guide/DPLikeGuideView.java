package com.bytedance.sdk.dp.core.business.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

/**
 * The "double tap to like" hint laid over the draw feed; it goes away on a touch or after a while.
 */
public class DPLikeGuideView extends FrameLayout {
    private ViewGroup mParentView;
    private long mAutoHideMillis = -1;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public DPLikeGuideView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        TextView tip = new TextView(context);
        tip.setText(R.string.ttdp_draw_like_guide_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(17);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void autoHide(long millis) {
        mAutoHideMillis = millis;
    }

    public void setParentView(ViewGroup parent) {
        mParentView = parent;
    }

    public void show() {
        if (mParentView == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mParentView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        if (mAutoHideMillis > 0) {
            removeCallbacks(mHideRunnable);
            postDelayed(mHideRunnable, mAutoHideMillis);
        }
    }

    private void hide() {
        removeCallbacks(mHideRunnable);
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hide();
        }
        return true;
    }
}
