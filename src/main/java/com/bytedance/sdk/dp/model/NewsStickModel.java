/*
 * Wraps one View in a public field that callers may reassign.
 */
package com.bytedance.sdk.dp.model;

import android.view.View;

public class NewsStickModel {
    public View stickView;

    public NewsStickModel(View stickView) {
        this.stickView = stickView;
    }
}
