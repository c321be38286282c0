package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

/**
 * Ad sdk 初始化后
 */
public class BEAdSdkInit extends BusEvent {

}
