package com.bytedance.sdk.dp;

import android.view.View;

/**
 * A loaded content component for the host to place: its view, and the data it shows.
 */
public interface IDPElement {
    View getView();

    void reportShow();

    void destroy();

    String getTitle();

    String getUserName();

    int getCommentCount();

    long getPublishTime();

    IDPUserProfile getUserProfile();
}
