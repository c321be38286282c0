package com.bytedance.ug.sdk.luckycat.api.new_pendant;

public interface ITimerPendantView extends IPendantView {
    boolean start();

    void resume();

    void pause();

    void setDoneOnceCallback(IDoneOnceCallback callback);

    interface IDoneOnceCallback {
        void onDoneOnce();
    }
}
