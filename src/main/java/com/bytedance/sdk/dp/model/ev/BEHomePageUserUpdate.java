package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

/**
 * 个人主页 User 更新
 */
public class BEHomePageUserUpdate extends BusEvent {

}
