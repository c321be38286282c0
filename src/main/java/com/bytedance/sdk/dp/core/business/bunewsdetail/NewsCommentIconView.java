package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

public class NewsCommentIconView extends LinearLayout {
    private final TextView mLabel;
    private final TextView mCount;

    public NewsCommentIconView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mLabel = new TextView(context);
        mLabel.setText(R.string.ttdp_news_detail_comment);
        addView(mLabel);
        mCount = new TextView(context);
        addView(mCount);
    }

    public void setCount(String count) {
        mCount.setText(count);
    }

    public void showComment(boolean showText) {
        mLabel.setVisibility(showText ? View.VISIBLE : View.GONE);
    }
}
