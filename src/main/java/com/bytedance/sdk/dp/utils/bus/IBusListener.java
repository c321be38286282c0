package com.bytedance.sdk.dp.utils.bus;

public interface IBusListener {
    void onBusEvent(BusEvent event);
}
