package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;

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

    /** The data the component shows, for a host that renders it itself. */
    List<IDPNativeData> getApiDatas();

    /** Loads the component's feed again (text chain, universal). */
    void refresh();

    /** Shows the inner push's view, hidden until then, for its show duration. */
    void showInnerPush();
}
