/*
 * Entry point for the universal-interface widget: load builds a UniversalElement with a fixed
 * category and starts its first request, and the element reaches the caller only through the
 * callback's success call.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class DPUniversalManager {

    private DPUniversalManager() {

    }

    public static DPUniversalManager build() {
        return new DPUniversalManager();
    }

    public void load(DPWidgetUniversalParams widgetParams, IDPWidgetFactory.Callback callback) {
        UniversalElement element = new UniversalElement(
                "open_sv_daoliu_card", widgetParams, callback);
        element.init();
    }

}
