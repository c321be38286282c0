package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The common strip at the bottom of a draw ad item: it sits above the page's bottom offset and shows the loading
 * line while the ad item is on.
 */
public class DPDrawAdCommLayout extends FrameLayout {
    private final DPDrawLineBar mLineBar;
    private DrawAdapter2.OnClickDrawListener mClickDrawListener;

    public DPDrawAdCommLayout(Context context) {
        this(context, null);
    }

    public DPDrawAdCommLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPDrawAdCommLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineBar = new DPDrawLineBar(context);
        addView(mLineBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dp2px(1), Gravity.BOTTOM));
    }

    public void setClickDrawListener(DrawAdapter2.OnClickDrawListener listener) {
        mClickDrawListener = listener;
    }

    /**
     * @param bottomOffset dp above the bottom of the item
     */
    public void refreshUI(int bottomOffset) {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), UIUtil.dp2px(Math.max(bottomOffset, 0)));
    }

    public void start() {
        setVisibility(VISIBLE);
        mLineBar.startAnimation();
    }

    public void release() {
        mLineBar.stopAnimation();
        mClickDrawListener = null;
    }
}
