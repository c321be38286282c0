package com.bytedance.sdk.dp.utils.bus;

public abstract class BusEvent {

    public void send() {
        DPBus.getInstance().sendEvent(this);
    }
}
