package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The follow channel's end tip over a draw item: a line of text and a button (e.g. to the recommend channel).
 */
public class DPDrawFollowTip1 extends LinearLayout {
    private final TextView mTvTip;
    private final TextView mTvBtn;
    private IFollowTipListener mListener;

    public DPDrawFollowTip1(Context context) {
        this(context, null);
    }

    public DPDrawFollowTip1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawFollowTip1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTvTip = new TextView(context);
        mTvTip.setTextColor(Color.WHITE);
        mTvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mTvTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTvBtn = new TextView(context);
        mTvBtn.setTextColor(Color.WHITE);
        mTvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvBtn.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTvBtn.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        mTvBtn.setBackgroundColor(Color.rgb(0xFE, 0x2C, 0x55));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        addView(mTvBtn, lp);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickBackground(v);
                }
            }
        });
        mTvBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickBtn(v);
                }
            }
        });
    }

    public void setTip(String tip, String btnText) {
        mTvTip.setText(tip);
        mTvBtn.setText(btnText);
    }

    public void showBtn(boolean show) {
        mTvBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setListener(IFollowTipListener listener) {
        mListener = listener;
    }

    public interface IFollowTipListener {
        void onClickBackground(View view);

        void onClickBtn(View view);
    }
}
