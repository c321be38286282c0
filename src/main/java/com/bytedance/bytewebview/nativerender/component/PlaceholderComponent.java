package com.bytedance.bytewebview.nativerender.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.core.AbstractNativeComponent;
import com.bytedance.bytewebview.nativerender.core.NativeContext;

import org.json.JSONObject;

/** A tag of a type no factory knows: an empty view. */
public class PlaceholderComponent extends AbstractNativeComponent<JSONObject> {
    public PlaceholderComponent(NativeContext context, int id, String type) {
        super(context, id, type);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return new View(context);
    }

    @Override
    public boolean bindData(View view, JSONObject data) {
        return true;
    }

    @Override
    public void onViewRecycle(View view) {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public JSONObject parse(JSONObject data) {
        return data;
    }
}
