package com.bytedance.sdk.dp.service.red;

import android.view.View;

public interface IRedView {
    View getView();

    void taskStart(String from);

    void taskStop(String from);

    boolean isTaskDone();

    void setRedListener(IRedListener listener);

    interface IRedListener {
        String getThirdScene();

        String getCategory();

        void onViewClick(boolean fromDialog, String event);
    }
}
