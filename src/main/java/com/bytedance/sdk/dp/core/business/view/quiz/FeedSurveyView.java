package com.bytedance.sdk.dp.core.business.view.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed survey card: a question and its options; the checked option is highlighted.
 */
public class FeedSurveyView extends LinearLayout {

    public interface OnOptionClickListener {
        void onOptionClick(int position, String option);
    }

    private final TextView mTvTitle;
    private final LinearLayout mOptionLayout;
    private final List<TextView> mOptionViews = new ArrayList<>();
    private OnOptionClickListener mListener;
    private int mChecked = -1;

    public FeedSurveyView(Context context) {
        this(context, null);
    }

    public FeedSurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = UIUtil.dp2px(16);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#99000000"));
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(18);
        addView(mTvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mOptionLayout = new LinearLayout(context);
        mOptionLayout.setOrientation(VERTICAL);
        addView(mOptionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOptions(List<String> options) {
        mOptionLayout.removeAllViews();
        mOptionViews.clear();
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            final int position = i;
            final String option = options.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(option);
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            int padding = UIUtil.dp2px(10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOptionClick(position, option);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = UIUtil.dp2px(12);
            mOptionLayout.addView(tv, lp);
            mOptionViews.add(tv);
        }
        updateChecked();
    }

    public void setChecked(int position) {
        mChecked = position;
        updateChecked();
    }

    public boolean isHasChecked() {
        return mChecked >= 0 && mChecked < mOptionViews.size();
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        mListener = listener;
    }

    private void updateChecked() {
        for (int i = 0; i < mOptionViews.size(); i++) {
            TextView tv = mOptionViews.get(i);
            boolean checked = i == mChecked;
            tv.setTextColor(checked ? Color.parseColor("#FE2C55") : Color.WHITE);
            tv.setBackgroundColor(checked ? Color.parseColor("#33FFFFFF") : Color.parseColor("#1AFFFFFF"));
        }
    }
}
