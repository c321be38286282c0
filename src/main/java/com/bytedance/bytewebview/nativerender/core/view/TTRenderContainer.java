/*
 * A ViewGroup that stacks a NativeViewLayout beneath the page's WebView and wires both to the web
 * side. The constructor takes the WebView from NativeRender, wraps it in a TTWebViewExtension,
 * builds the layout and NativeAdapter in setupViews, and then hands the WebView and adapter to a
 * NativeTagBridge. That order is required because the adapter needs the extension, and the bridge
 * needs the adapter. Bounds and scroll callbacks from the extension go to the layout. Touches go
 * to the children first and fall back to the WebView. Every visible child is laid out at the
 * top-left corner at its measured size.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.NativeRender;
import com.bytedance.bytewebview.nativerender.RenderInBrowserConfig;
import com.bytedance.bytewebview.nativerender.WebBridge;
import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.core.NativeAdapter;
import com.bytedance.bytewebview.nativerender.core.NativeContext;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTagBridge;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.lynx.webview.glue.IWebViewExtension;

public class TTRenderContainer extends ViewGroup {

    public WebView webView;
    public NativeAdapter nativeAdapter;
    public NativeViewLayout nativeViewLayout;
    public NativeContext componentRegistry;
    public NativeRender nativeRender;
    public WebBridge webBridge;
    public TTWebViewExtension webViewExtension;
    public static final String TAG = "WebX_TTRenderContainer";

    public RenderInBrowserConfig webGlobalConfig;

    public TTRenderContainer(NativeRender render, NativeContext componentRegistry) {
        // The current activity serves as this view's Context and is also passed to setupViews.
        super(render.getCurrentActivity());

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.nativeRender = render;
        this.componentRegistry = componentRegistry;

        webView = render.getWebView();
        // The hardware layer is set unconditionally here; setupViews sets it again only when
        // render-in-browser is enabled.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Must exist before setupViews runs, which passes it to the NativeAdapter and registers
        // the scroll listener on it.
        webViewExtension = new TTWebViewExtension(webView);


        setupViews(render.getCurrentActivity());

        // The flag is read from nativeRender on each call rather than captured once, so later
        // changes to it are seen.
        webGlobalConfig = new RenderInBrowserConfig() {
            @Override
            public boolean isRenderInBrowser() {
                return getRenderOf(TTRenderContainer.this).isRenderInBrowserEnabled();
            }
        };
        // Created last because it needs nativeAdapter, which only setupViews assigns.
        webBridge = new NativeTagBridge(webView, nativeAdapter);
    }

    /**
     * Clears only the adapter's components; the WebView, layout and bridge stay attached.
     */
    public void clean() {
        nativeAdapter.clear();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get the event first, and the WebView sees it only when no child handled it.
        // Returning true claims every event, so this container's parent never gets it back as
        // unhandled.
        if (!super.dispatchTouchEvent(event)) {
            webView.onTouchEvent(event);
        }
        return true;
    }

    public void setupViews(Context context) {
        if (nativeRender.isRenderInBrowserEnabled()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 设置nativeViewLayout, 它将垫在背景上
        nativeViewLayout = new NativeViewLayout(nativeRender);
        nativeAdapter = new NativeAdapter(componentRegistry, webViewExtension);
        nativeViewLayout.setAdapter(nativeAdapter);
        // Index 0 puts the layout before the WebView in child order, so it is drawn underneath the
        // full-size WebView.
        addView(nativeViewLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 设置webview的scroll监听
        WebXLogger.logVerbose(TAG, "start setPlatformViewLayersScrollListener");
        // Each callback looks up the layout through getLayoutOf when it fires, so it reaches
        // whatever nativeViewLayout holds at that moment, keyed by viewId.
        webViewExtension.setPlatformViewLayersScrollListener(
                new IWebViewExtension.PlatformViewLayersScrollListener() {
                    @Override
                    public void onBoundsChanged(int viewId, int x, int y, int width, int height) {
                        getLayoutOf(TTRenderContainer.this).onChildBoundsChanged(viewId, x, y, width, height);
                    }

                    @Override
                    public void onScrollChanged(int viewId, int x, int y) {
                        getLayoutOf(TTRenderContainer.this).onBackNativeScrollChanged(viewId, x, y);
                    }
                }
        );
        WebXLogger.logVerbose(TAG, "end setPlatformViewLayersScrollListener");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children receive the container's own specs. super.onMeasure then sets this view's
        // size from those specs and its suggested minimum.
        measureChild(webView, widthMeasureSpec, heightMeasureSpec);
        measureChild(nativeViewLayout, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible child is placed at (0, 0) at its measured size, and l, t, r, b are ignored.
        // A GONE child is not laid out again.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
    }

    /**
     * Static accessors used by the anonymous config and scroll listener to reach the enclosing
     * instance's fields.
     */
    public static NativeRender getRenderOf(TTRenderContainer container) {
        return container.nativeRender;
    }

    public static NativeViewLayout getLayoutOf(TTRenderContainer container) {
        return container.nativeViewLayout;
    }

    public NativeAdapter getNativeAdapter() {
        return nativeAdapter;
    }

    public NativeViewLayout getNativeViewLayout() {
        return nativeViewLayout;
    }

    public WebBridge getWebBridge() {
        return webBridge;
    }

    public RenderInBrowserConfig getWebGlobalConfig() {
        return webGlobalConfig;
    }
    public WebView getWebView() {
        return webView;
    }
}
