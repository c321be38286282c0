/*
 * Entry point for the text-chain widget: load builds a TextChainElement with a fixed category and
 * starts its first request, and the element reaches the caller only through the callback's success
 * call.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.textlink;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class DPTextChainManager {

    private DPTextChainManager() {

    }

    public static DPTextChainManager build() {
        return new DPTextChainManager();
    }

    public void load(DPWidgetTextChainParams widgetParams, IDPWidgetFactory.Callback callback) {
        TextChainElement element = new TextChainElement(
                "open_sv_daoliu_card", widgetParams, callback);
        element.init();
    }

}
