/*
 * Field-free marker event whose instances come only from build().
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BENewsDetailExit extends BusEvent {

    public static BENewsDetailExit build() {
        return new BENewsDetailExit();
    }

    private BENewsDetailExit() {

    }

}
