/*
 * Hands the caller a bubble element synchronously, with a fixed category and no network request; a
 * null callback means nothing is created.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.bubble;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class DPBubbleManager {

    private DPBubbleManager() {

    }

    public static DPBubbleManager build() {
        return new DPBubbleManager();
    }

    public void load(DPWidgetBubbleParams params, IDPWidgetFactory.Callback callback) {
        if (callback != null) {
            callback.onSuccess(new BubbleElement("open_sv_daoliu_card", params));
        }
    }
}
