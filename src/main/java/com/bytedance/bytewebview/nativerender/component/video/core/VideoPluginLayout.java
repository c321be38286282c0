/*
 * Root view of the native video plugin: it inflates a fixed layout into itself, then looks up the
 * core video render view and the plugin FrameLayout, which callers reach through getters. The
 * measure, layout and requestLayout overrides keep the default behaviour and only add info
 * logging. Every constructor chains to the three-argument one, so inflation happens before any
 * getter is used.
 */
package com.bytedance.bytewebview.nativerender.component.video.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;
import com.bytedance.webx.R;

/**
 * 这是插件的主View
 */
public class VideoPluginLayout extends RelativeLayout {
    private static final String TAG = "PluginMediaViewLayout";

    /**
     * 视频内核渲染层
     */
    private CoreVideoView videoView;
    /**
     * 插件层级
     */
    private FrameLayout pluginRoot;

    public VideoPluginLayout(Context context) {
        this(context, null);
    }

    public VideoPluginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPluginLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why initViews can find them by id right after.
        LayoutInflater.from(context)
                .inflate(R.layout.native_m_video_view_layout, this);
        initViews();
    }

    /**
     * Runs from the constructor, so a subclass override executes before the subclass's own field
     * initializers; findViewById returns null if the layout lacks either id.
     */
    protected void initViews() {
        videoView = findViewById(R.id.microapp_m_video_media_view);
        pluginRoot = findViewById(R.id.microapp_m_video_plugin_root);
    }

    /**
     * Checks only this view's own visibility flag, not whether an ancestor is hidden.
     */
    public boolean isPluginVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 返回插件主容器
     */
    public ViewGroup getPluginMainContainer() {
        return pluginRoot;
    }

    public CoreVideoView getVideoView() {
        return videoView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        WebXLogger.logInfo(TAG, "onLayout id =", "changed=", changed,
                ",left=", left, ",top=", top, ",right=", right, ",bottom=", bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WebXLogger.logInfo(TAG, "onMeasure id =", ",measureWidth=", getMeasuredWidth()
                , ",measureHeight="
                , getMeasuredHeight());
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The parent is null until the view is attached, so the parent's pending-layout flag can
        // only be read in the other branch.
        if (getParent() == null) {
            WebXLogger.logInfo(TAG, "requestLayout parent is null");
        } else {
            WebXLogger.logInfo(TAG, "requestLayout isLayoutRequested:",
                    getParent().isLayoutRequested());
        }
    }
}
