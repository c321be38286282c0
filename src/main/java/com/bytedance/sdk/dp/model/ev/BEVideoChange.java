package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

/**
 * 播放视频发生变化后回调
 */
public class BEVideoChange extends BusEvent {
}
