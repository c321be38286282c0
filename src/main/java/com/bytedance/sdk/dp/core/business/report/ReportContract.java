/*
 * Declares the report screen's view and presenter contracts, adding nothing to the base ones.
 */
package com.bytedance.sdk.dp.core.business.report;

import com.bytedance.sdk.dp.core.business.base.BaseContract;

interface ReportContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
    }

    interface View extends BaseContract.BaseView {

    }
}
