package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The seek bar at the bottom of a draw item: thin while playing, a larger thumb while the user drags it.
 */
public class DPDrawSeekLayout extends FrameLayout {
    private final SeekBar mSeekBar;
    private boolean mSeekEnabled = true;

    public DPDrawSeekLayout(Context context) {
        this(context, null);
    }

    public DPDrawSeekLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawSeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeekBar = new SeekBar(context);
        mSeekBar.setPadding(0, 0, 0, 0);
        addView(mSeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showDragState(false);
    }

    public void setSeekBarStyle(int style) {
        int color = style == 2 ? Color.parseColor("#FE2C55") : Color.WHITE;
        if (mSeekBar.getProgressDrawable() != null) {
            mSeekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        if (mSeekBar.getThumb() != null) {
            mSeekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mSeekBar.setOnSeekBarChangeListener(listener);
    }

    public void setSeekEnabled(boolean enabled) {
        mSeekEnabled = enabled;
        mSeekBar.setEnabled(enabled);
    }

    public void showDragState(boolean drag) {
        mSeekBar.setAlpha(drag ? 1f : 0.6f);
        if (mSeekBar.getThumb() != null) {
            mSeekBar.getThumb().mutate().setAlpha(drag && mSeekEnabled ? 255 : 0);
        }
    }

    public void setDragHeight(int dp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = UIUtil.dp2px(dp);
            setLayoutParams(lp);
        }
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }
}
