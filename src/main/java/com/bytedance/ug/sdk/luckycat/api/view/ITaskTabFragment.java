package com.bytedance.ug.sdk.luckycat.api.view;

import android.support.v4.app.Fragment;

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback;

public interface ITaskTabFragment {
    Fragment getFragment();

    android.app.Fragment getFragment2();

    void onTabVisible();

    void onTabInvisible();

    void onTabRefresh();

    void setTaskTabCallback(ITaskTabCallback callback);
}
