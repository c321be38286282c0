package com.bytedance.ug.sdk.luckycat.api.view;

import android.view.View;

public interface ITaskEntrance {
    View getView();

    void create(float dx, float dy);

    void refresh();

    void destroy();
}
