/*
 * Base for a video toolbar whose view is inflated from a subclass-supplied layout and whose
 * visibility combines two flags. The view is shown only when both shown and visible are true, and
 * each setter recomputes this immediately.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bytewebview.nativerender.component.video.util.ViewUtil;

public abstract class BaseToolbar {
    public boolean shown;
    public boolean visible;
    public View toolbarView;

    public abstract int getLayoutId();

    public abstract int getViewId();

    private void updateVisibility() {
        // Example: shown true and visible false gives GONE; only true and true gives VISIBLE.
        ViewUtil.setVisibility(toolbarView, visible && shown ? View.VISIBLE : View.GONE);
    }

    public void inflate(Context context, ViewGroup container) {
        if (context == null) {
            return;
        }
        // Inflating attaches the layout to the container, and the toolbar root is then looked up
        // by the subclass id inside that container.
        LayoutInflater.from(context).inflate(getLayoutId(), container);
        toolbarView = container.findViewById(getViewId());
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        updateVisibility();
    }

    /**
     * Reads the view's actual state, not the two flags, so it reflects changes made to the view
     * directly.
     */
    public boolean isVisible() {
        return ViewUtil.isVisible(toolbarView);
    }

    public void setVisible(boolean v) {
        this.visible = v;
        updateVisibility();
    }

    /**
     * No-op hook that subclasses override to clear their playback state.
     */
    public void reset() {

    }

}
