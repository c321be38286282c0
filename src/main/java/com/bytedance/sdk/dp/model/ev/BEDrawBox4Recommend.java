/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package com.bytedance.sdk.dp.model.ev;

import com.bytedance.sdk.dp.utils.bus.BusEvent;

public class BEDrawBox4Recommend extends BusEvent {
}
