/*
 * Base implementation for native components that take their state from a bridge tag. bindData
 * stores the tag and keeps its extra data. It then turns the tag's JSON into typed data through
 * the subclass's parse, tells the registered DataSetObservers, and finally calls the onDataBound
 * hook. The z-index, background and radius getters read from the stored tag and fall back to
 * defaults until a tag has been bound.
 */
package com.bytedance.bytewebview.nativerender.core;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTag;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractNativeComponent<T> implements NativeComponentInterface<T> {
    public static final String TAG = "WebX_AbstractNativeComponent";
    public final String type;
    public Context context;
    public int id;
    public T data;
    public String dataExtra;
    public NativeContext nativeContext;
    public ArrayList<DataSetObserver> observers = new ArrayList<>();
    public NativeTag bridgeData;

    public AbstractNativeComponent(NativeContext nativeContext, int id, String type) {
        this.id = id;
        this.type = type;
        this.nativeContext = nativeContext;
        // The context is the activity held by the NativeContext, so passing a null nativeContext
        // throws here.
        context = nativeContext.getActivity();
    }

    public Context getContext() {
        return context;
    }

    public NativeContext getNativeContext() {
        return nativeContext;
    }

    @Override
    public void bindData(NativeTag tag) {
        // A null tag, or a tag without data, is logged and ignored, and any previously bound tag,
        // extra and data stay as they were.
        if (tag == null || tag.data == null) {
            WebXLogger.logError(TAG, "should not reach here ,tag:" +tag);
            return;
        }
        bridgeData = tag;
        this.dataExtra = tag.getExtraData();
        // Parsing happens before observers are notified, so they see the new data, and onDataBound
        // runs only after every observer has been told.
        data = parse(tag.data);
        notifyDataChanged();
        onDataBound();
    }

    @Override
    public int getBackgroundColor() {
        return bridgeData == null ? 0 : bridgeData.getBackgroundColor();
    }

    @Override
    public float[] getRadius() {
        // With no tag bound, a fresh array of four zeros is returned.
        return bridgeData == null ? new float[]{0, 0, 0, 0} : bridgeData.getBorderRadius();
    }

    @Override
    public boolean canRecycle() {
        // Components are recyclable by default; subclasses override this to opt out.
        return true;
    }

    public String getDataExtra() {
        return dataExtra;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getZIndex() {
        return bridgeData == null ? 0 : bridgeData.getZIndex();
    }

    @Override
    public void onLocationChange(View view, int left, int top, int width, int height) {
        WebXLogger.logVerbose(TAG, "id:", getId(), " left:", left, " top:", top, " width:", width, " height:", height);
    }

    @Override
    public void performAction(String action, JSONObject extra) {
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * Hook for subclasses, called at the end of each successful bindData(NativeTag).
     */
    public void onDataBound() {
    }

    @Override
    public abstract T parse(JSONObject dataJson);

    private void notifyDataChanged() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }
}
