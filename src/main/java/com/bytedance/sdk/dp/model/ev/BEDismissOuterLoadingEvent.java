package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

/**
 * 隐藏加载弹窗
 */
public class BEDismissOuterLoadingEvent extends BusEvent {

}
