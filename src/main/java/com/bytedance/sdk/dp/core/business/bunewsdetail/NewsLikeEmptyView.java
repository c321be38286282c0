/*
 * A frame layout that claims every touch event it is given and passes none to its children.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 一个空的 View 用来消除事件。
 */
class NewsLikeEmptyView extends FrameLayout {

    public NewsLikeEmptyView(Context context) {
        super(context);
    }

    public NewsLikeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsLikeEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super reports each event as handled, so children never
        // see it and the touch is treated as consumed here.
        return true;
    }

}
