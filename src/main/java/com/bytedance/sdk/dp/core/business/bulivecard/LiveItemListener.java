/*
 * Callback receiving the parent view, item view and feed when an item closes.
 */
package com.bytedance.sdk.dp.core.business.bulivecard;

import android.view.View;

import com.bytedance.sdk.dp.core.business.view.rv2.base.ItemView;
import com.bytedance.sdk.dp.model.Feed;

public interface LiveItemListener {
    void onItemClose(View parent, ItemView itemView, Feed feed);
}
