/*
 * Entry point that creates a fresh presenter on each load call, fixes its category to a constant
 * string, and starts a refresh with the given params and callback.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.banner;

import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class DPBannerManager {

    private DPBannerManager() {
    }

    public static DPBannerManager build() {
        return new DPBannerManager();
    }

    public void load(DPWidgetBannerParams params, IDPWidgetFactory.Callback callback) {
        BannerPresenter presenter = new BannerPresenter();
        presenter.setWidgetParams(params, "open_sv_daoliu_card");
        presenter.loadRefresh(callback);
    }
}
