package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DPAuthorTipView extends LinearLayout {
    private TextView mTvValue;
    private TextView mTvLabel;

    public DPAuthorTipView(Context context) {
        super(context);
        init(context);
    }

    public DPAuthorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvValue = new TextView(context);
        mTvValue.setTextColor(Color.WHITE);
        mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mTvValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvLabel = new TextView(context);
        mTvLabel.setTextColor(Color.parseColor("#80FFFFFF"));
        mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvLabel.setPadding((int) (4 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(mTvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTip(String label, String value) {
        mTvLabel.setText(label);
        mTvValue.setText(value);
    }
}
