/*
 * Contract for a native component: its id, type and parsed data, plus creating, binding and
 * recycling its view. It also covers styling values (z-index, background color, radii), location
 * updates, actions and binding from a bridge tag.
 */
package com.bytedance.bytewebview.nativerender.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTag;

import org.json.JSONObject;

public interface NativeComponentInterface<T> {
    int getId();

    String getType();

    T getData();

    View onCreateView(Context context, ViewGroup parent);

    /**
     * Binds parsed data to a view and reports success; the overload that takes a NativeTag
     * supplies the data instead.
     */
    boolean bindData(View view, T data);

    void onViewRecycle(View view);

    void onRemove();

    T parse(JSONObject data);

    void performAction(String action, JSONObject data);

    int getZIndex();

    int getBackgroundColor();

    float[] getRadius();

    void onLocationChange(View view, int paddingLeft, int paddingTop, int width, int height);

    boolean canRecycle();

    void bindData(NativeTag nativeTagData);
}
