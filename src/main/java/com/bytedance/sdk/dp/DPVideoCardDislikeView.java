package com.bytedance.sdk.dp;

import android.view.View;

/**
 * A dislike view the host puts on video card items in place of the SDK's close button.
 */
public abstract class DPVideoCardDislikeView {

    public abstract View getDislikeView();

    /**
     * @return true when the host showed its own dislike window
     */
    public boolean showDislikeWindow(View anchor, DislikeCallback callback) {
        return false;
    }

    public interface DislikeCallback {
        void onDislike();
    }
}
