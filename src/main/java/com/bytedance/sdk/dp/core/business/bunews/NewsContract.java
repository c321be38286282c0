package com.bytedance.sdk.dp.core.business.bunews;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

public interface NewsContract {

    interface View extends BaseContract.BaseView {
        void onLoadRefresh(boolean isRefresh, List data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadRefresh(String category, int feedType);

        void loadMore(String category, int feedType);
    }
}
