package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The content of a dislike dialog: it calls its {@link DislikeCallback} when the user confirms the dislike.
 */
public class DPDislikeRelativeLayout extends RelativeLayout {
    protected DislikeCallback mCallback;

    public DPDislikeRelativeLayout(Context context) {
        super(context);
    }

    public DPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPDislikeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DislikeCallback callback) {
        mCallback = callback;
    }

    public interface DislikeCallback {
        void call();
    }
}
