package com.bytedance.ug.sdk.luckycat.api.view;

public interface IViewExposedListener {
    void onExpose(IExposeView exposeView);
}
