package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.utils.UIUtil;

public class DPNewsStatusView extends FrameLayout {
    private final TextView mLoading;
    private final TextView mError;

    public DPNewsStatusView(Context context) {
        this(context, null);
    }

    public DPNewsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(UIUtil.dp2px(120));
        mLoading = addText(R.string.ttdp_news_detail_loading);
        mError = addText(R.string.ttdp_news_detail_error);
        hideAll();
    }

    private TextView addText(int textId) {
        TextView tv = new TextView(getContext());
        tv.setText(textId);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp2px(120), Gravity.CENTER));
        return tv;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.VISIBLE);
        mError.setVisibility(View.GONE);
    }

    public void showError() {
        setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    public void hideAll() {
        setVisibility(View.GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        mError.setOnClickListener(listener);
    }

    public void setTextSize(float px) {
        mLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        mError.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }
}
