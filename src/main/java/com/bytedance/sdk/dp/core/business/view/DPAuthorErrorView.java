package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

public class DPAuthorErrorView extends LinearLayout {

    public DPAuthorErrorView(Context context) {
        super(context);
        init(context);
    }

    public DPAuthorErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setTextColor(Color.parseColor("#99FFFFFF"));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setText(R.string.ttdp_author_error_tip);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
