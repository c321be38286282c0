/*
 * Pairs a view that receives refresh results, as an error flag plus the loaded list, with a
 * presenter that loads the first page and further pages.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

public interface LiveCardContract {

    interface View extends BaseContract.BaseView {

        void onLoadRefresh(boolean isError, List list);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadRefresh();

        void loadMore();

    }
}
