/*
 * Field-free marker event; the private constructor leaves build() as the only way to create one.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BESettingUpdate extends BusEvent {

    public static BESettingUpdate build() {
        return new BESettingUpdate();
    }

    private BESettingUpdate() {

    }

}
