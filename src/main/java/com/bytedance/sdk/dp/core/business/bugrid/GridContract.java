package com.bytedance.sdk.dp.core.business.bugrid;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

public interface GridContract {

    interface View extends BaseContract.BaseView {
        /**
         * @param result  0: loaded, else the error code
         * @param isFinal no page after this one
         */
        void onLoadRefresh(int result, boolean isRefresh, boolean isFinal, List items);

        void setAdKey();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadRefresh(boolean isBackRefresh);

        void loadMore(boolean isAuto);
    }
}
