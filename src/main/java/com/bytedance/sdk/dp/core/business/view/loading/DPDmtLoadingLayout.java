package com.bytedance.sdk.dp.core.business.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * A spinner in the middle of the page, which takes the touches while shown.
 */
public class DPDmtLoadingLayout extends FrameLayout {

    public DPDmtLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public DPDmtLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DPDmtLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        int size = UIUtil.dp2px(40);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
