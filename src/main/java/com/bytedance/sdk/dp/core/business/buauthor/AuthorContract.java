/*
 * Contract between the author page presenter and its view: the presenter loads the author's
 * videos, user info and mixes, and reports results back through the View callbacks, where the
 * presenter uses code 0 for success.
 */
package com.bytedance.sdk.dp.core.business.buauthor;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

interface AuthorContract {

    interface Presenter extends BaseContract.BasePresenter<View> {

        void loadVideo();

        void loadUserInfo();

        void loadAuthorMix();
    }

    interface View extends BaseContract.BaseView {

        void onLoadRefresh(int code, List<?> data);

        void onLoadMix(int code, List data);

        void setLoadMoreEnable(boolean has);

        void setWorksVideoCount(int videoCount);
    }

}
