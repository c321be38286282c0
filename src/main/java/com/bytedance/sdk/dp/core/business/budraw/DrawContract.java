package com.bytedance.sdk.dp.core.business.budraw;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

public interface DrawContract {

    interface View extends BaseContract.BaseView {
        /**
         * @param code   0: ok, -1 / -4: the request failed, else the server's error code
         * @param cached the items came from the local cache
         */
        void onLoadRefresh(int code, boolean isRefresh, boolean cached, List feeds);

        void onLoadMix(int code, boolean isRefresh, boolean isLoadMore, List feeds);

        void setLoading(boolean isLoading);

        void setRefreshing(boolean isRefreshing);

        long getLastBehotTime();

        void setLoadMoreEnable(boolean isLoadMoreEnable);

        int getAdapterCount();

        int getAdapterCount2();

        Object getAdapterItem(int position);

        int getArticleTipCount();

        void setRefreshingEnable(boolean isRefreshingEnable);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadRefresh(boolean isRefresh);

        void loadMore(boolean isAuto);
    }
}
