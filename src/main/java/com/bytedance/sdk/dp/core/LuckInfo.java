package com.bytedance.sdk.dp.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPLuckListener;

/**
 * The rewards layer's hooks, as set through {@link DPLuck}.
 */
public class LuckInfo {
    public static volatile DPLuck.Callback sCallback;
    public static volatile IDPLuckListener sDrawListener;
    public static volatile IDPLuckListener sGridListener;
    public static volatile IDPLuckListener sNewsListener;
    public static volatile IDPAdListener sDrawAdListener;
    public static volatile IDPAdListener sGridAdListener;

    /**
     * The rewards pendant for a page of the given {@code DPLuck.SCENE_*}, or null.
     */
    public static View createLuckView(Context context, int scene) {
        DPLuck.Callback callback = sCallback;
        if (callback == null || context == null) {
            return null;
        }
        return callback.getLuckView(context, scene);
    }
}
