package com.bytedance.sdk.dp;

import java.util.List;

/**
 * One content item handed to the host to render in its own list; {@link #enterDetail()} opens it.
 */
public interface IDPNativeData {
    String getTitle();

    String getSource();

    String getUserName();

    int getCommentCount();

    long getPublishTime();

    long getGroupId();

    int getVideoDuration();

    List<Image> getImageList();

    void enterDetail();

    interface Image {
        String getUrl();

        String getUri();

        int getWidth();

        int getHeight();
    }

    interface DPNativeDataListener {
        void onDPNativeDataLoad(List<IDPNativeData> list);

        void onDPError(int code, String msg);
    }
}
