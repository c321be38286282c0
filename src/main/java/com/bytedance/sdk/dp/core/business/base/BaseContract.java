package com.bytedance.sdk.dp.core.business.base;

public interface BaseContract {

    interface BaseView {
        void showError();
    }

    interface BasePresenter<V extends BaseView> {
        void attach(V view);

        void detach();
    }
}
