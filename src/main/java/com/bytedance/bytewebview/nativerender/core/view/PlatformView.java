/*
 * A web-view plugin for one embedded native view. The constructor reads its id, Context and
 * container from the host through query, and setNativeViewLayout then attaches the layout. After
 * that, execute routes the host's "updateBounds", "updateScroll" and "destroy" actions. Bounds and
 * scroll bundles are copied into the public fields and forwarded to the layout, keyed by viewId.
 * nativeViewLayout is used without a null check, so setNativeViewLayout must come before any
 * bounds or scroll action.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.lynx.webview.glue.TTWebViewPlugin;

public class PlatformView extends TTWebViewPlugin {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;

    public int scrollX = 0;
    public int scrollY = 0;

    public Context context;
    public int viewId;
    public ViewGroup container;

    public NativeViewLayout nativeViewLayout;


    public PlatformView(Object object) {
        super(object);

        // The id arrives as a string. A missing or non-numeric value makes parseInt throw, and the
        // catch sets viewId to 0.
        String viewIdString = (String) query("viewID");
        try {
            viewId = Integer.parseInt(viewIdString);
        } catch (Exception e) {
            viewId = 0;
        }
        context = (Context) query("context");
        container = (ViewGroup) query("container");
    }

    @Override
    public Object get(String key) {
        return null;
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so a partial bundle sets the missing fields to 0
     * instead of keeping their old values.
     */
    private void updateBounds(Bundle params) {
        if (params != null) {
            x = params.getInt("x");
            y = params.getInt("y");
            width = params.getInt("width");
            height = params.getInt("height");

            nativeViewLayout.onChildBoundsChanged(viewId, x, y, width, height);
        }
    }

    /**
     * Reads the same "x" and "y" keys as updateBounds, but stores them as scroll offsets and
     * forwards them to the layout's scroll handler.
     */
    private void updateScroll(Bundle params) {
        if (params != null) {
            scrollX = params.getInt("x");
            scrollY = params.getInt("y");
            nativeViewLayout.onBackNativeScrollChanged(viewId, scrollX, scrollY);
        }
    }

    @Override
    public boolean execute(String action, Bundle bundle) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        boolean result = true;
        switch (action) {
            case "updateBounds": {
                updateBounds(bundle);
                break;
            }
            case "updateScroll": {
                updateScroll(bundle);
                break;
            }
            case "destroy": {
                destroy();
                break;
            }
            default:
                result = false;
        }
        return result;
    }

    public void setNativeViewLayout(NativeViewLayout nativeViewLayout) {
        this.nativeViewLayout = nativeViewLayout;

        // The layout is added only to an empty container. If the container already has a child,
        // the field changes but the view tree does not.
        if (container.getChildCount() == 0) {
            container.addView(this.nativeViewLayout);
        }
    }

    private void destroy() {
        context = null;
        nativeViewLayout = null;
        container = null;
    }
}
