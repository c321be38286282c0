package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

/**
 * Shown over a list that failed to load; a tap retries.
 */
public class DPNewsErrorView extends LinearLayout {
    private View.OnClickListener mRetryListener;
    private final TextView mTipText;

    public DPNewsErrorView(Context context) {
        this(context, null);
    }

    public DPNewsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTipText = new TextView(context);
        mTipText.setText(R.string.ttdp_news_error_retry_text);
        addView(mTipText);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        });
    }

    public void setTipText(String text) {
        mTipText.setText(text);
    }

    /**
     * @param empty true: the list is empty (shown, no retry needed), false: the list has items (hidden)
     */
    public void show(boolean empty) {
        setClickable(!empty);
        setVisibility(empty ? VISIBLE : GONE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }
}
