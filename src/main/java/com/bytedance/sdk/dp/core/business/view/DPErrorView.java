package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * A failure note with a retry button, over the page's content.
 */
public class DPErrorView extends LinearLayout {
    private TextView mTipView;
    private TextView mRetryView;
    private View.OnClickListener mRetryListener;

    public DPErrorView(Context context) {
        super(context);
        init(context);
    }

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DPErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mTipView = new TextView(context);
        mTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipView.setTextColor(Color.parseColor("#80FFFFFF"));
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setText(R.string.ttdp_core_error_tip);
        addView(mTipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRetryView = new TextView(context);
        mRetryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRetryView.setTextColor(Color.WHITE);
        mRetryView.setGravity(Gravity.CENTER);
        mRetryView.setText(R.string.ttdp_core_error_retry);
        mRetryView.setBackgroundResource(R.drawable.ttdp_core_error_btn_bg);
        int padH = UIUtil.dp2px(24);
        int padV = UIUtil.dp2px(8);
        mRetryView.setPadding(padH, padV, padH, padV);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = UIUtil.dp2px(16);
        addView(mRetryView, lp);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
    }

    public void show(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void performRetryClick() {
        mRetryView.performClick();
    }

    public void setTipText(String text) {
        mTipView.setText(text);
    }

    public void setTipColor(int color) {
        mTipView.setTextColor(color);
    }

    public void setBtnBackground(int resId) {
        mRetryView.setBackgroundResource(resId);
    }

    public void setBtnTvColor(int color) {
        mRetryView.setTextColor(color);
    }
}
