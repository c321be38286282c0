package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ringtone title line of a draw item: shown only for ringtone videos, a click opens the ringtone page.
 */
public class DPDrawRingtoneView extends LinearLayout {
    private final TextView mTvTitle;

    public DPDrawRingtoneView(Context context) {
        this(context, null);
    }

    public DPDrawRingtoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawRingtoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(0xFFFFFFFF);
        mTvTitle.setSingleLine(true);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setTextSize(float size) {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
