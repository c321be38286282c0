package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.utils.UIUtil;

/**
 * The "followed" mark shown in place of the follow button after a follow.
 */
public class DPDrawFollowSuccLayout extends FrameLayout {
    public static final int HEIGHT = UIUtil.dp2px(40);

    public DPDrawFollowSuccLayout(Context context) {
        super(context);
    }

    public DPDrawFollowSuccLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPDrawFollowSuccLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
