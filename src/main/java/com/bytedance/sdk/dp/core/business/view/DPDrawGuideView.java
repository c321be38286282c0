package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

/**
 * The first-use "swipe up" hint over the draw feed; a touch (or, when asked, a few seconds) ends it.
 */
public class DPDrawGuideView extends FrameLayout {
    private static final long AUTO_HIDE_MILLIS = 3000;

    public interface GuideListener {
        void onGuideEnd();
    }

    private GuideListener mListener;
    private boolean mEnded = false;
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    public DPDrawGuideView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#80000000"));
        TextView tip = new TextView(context);
        tip.setText(R.string.ttdp_draw_guide_tip);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(17);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setListener(GuideListener listener) {
        mListener = listener;
    }

    public void show(boolean autoHide, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mEnded = false;
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (autoHide) {
            postDelayed(mEndRunnable, AUTO_HIDE_MILLIS);
        }
    }

    private void end() {
        if (mEnded) {
            return;
        }
        mEnded = true;
        removeCallbacks(mEndRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mListener != null) {
            mListener.onGuideEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            end();
        }
        return true;
    }
}
