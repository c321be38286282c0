/*
 * Declares the detail page's view and presenter contract: the presenter loads related feeds, and
 * the view receives them in onLoadRelated.
 */
package com.bytedance.sdk.dp.core.business.bunewsdetail;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

import java.util.List;

interface Contract {

    interface View extends BaseContract.BaseView {
        void onLoadRelated(List feeds);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadRelated();
    }
}
