/*
 * View wrapper for a live preview cover, with stream, show, dislike-callback and release hooks.
 */
package com.bytedance.sdk.dp.service.live;

import android.view.View;

public interface IDPLivePreviewCoverView {
    View getView();

    void stream(String recid);

    void setOnDislikeCallback(IDPLiveCallback<Void> callback);

    void onShow();

    void release();
}
