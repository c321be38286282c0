/*
 * Ties the report view contract to the shared presenter base and adds no behaviour of its own.
 */
package com.bytedance.sdk.dp.core.business.report;

import com.bytedance.sdk.dp.core.business.base.PresenterAbstract;

class ReportPresenter extends PresenterAbstract<ReportContract.View>
        implements ReportContract.Presenter {
}
