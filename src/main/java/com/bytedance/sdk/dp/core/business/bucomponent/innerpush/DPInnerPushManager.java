/*
 * Starts an inner push load. Each call builds a fresh presenter, gives it the params and a fixed
 * category, and lets it fetch a feed and report the element or the error to the callback.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.innerpush;

import com.bytedance.sdk.dp.DPWidgetInnerPushParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class DPInnerPushManager {

    private DPInnerPushManager() {

    }

    public static DPInnerPushManager build() {
        return new DPInnerPushManager();
    }

    public void load(DPWidgetInnerPushParams params, IDPWidgetFactory.Callback callback) {
        InnerPushPresenter presenter = new InnerPushPresenter();
        presenter.setWidgetParams(params, "open_sv_daoliu_card");
        presenter.loadRefresh(callback);
    }
}
