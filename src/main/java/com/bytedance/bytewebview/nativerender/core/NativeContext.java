/*
 * Holds the objects a native render session shares: the hosting activity, its lifecycle, the
 * WebView, the component factory and the back-press registry. All fields are final and set once in
 * the constructor. The window and decor view are looked up from the activity on each call. The two
 * factory getters delegate to the ComponentFactory, so they return whatever it provides at call
 * time.
 */
package com.bytedance.bytewebview.nativerender.core;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.BackPressedRegistry;
import com.bytedance.bytewebview.nativerender.component.factory.ComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.NativeComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.VideoControllerFactory;

public class NativeContext {

    public final Activity activity;
    public final WebView webView;
    public final ComponentFactory componentFactory;
    public final Lifecycle lifecycle;
    public final BackPressedRegistry renderConfig;

    public NativeContext(Activity activity, Lifecycle lifecycle, WebView webView, ComponentFactory componentFactory,BackPressedRegistry renderConfig) {
        this.lifecycle = lifecycle;
        this.activity = activity;
        this.webView = webView;
        this.componentFactory = componentFactory;
        this.renderConfig = renderConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the same BackPressedRegistry given to the constructor as renderConfig.
     */
    public BackPressedRegistry getRenderConfig() {
        return renderConfig;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public NativeComponentFactory getNativeComponentFactory() {
        // Each call asks the ComponentFactory again, so NativeAdapter.createComponent always uses
        // its current native factory.
        return componentFactory.getNativeComponentFactory();
    }

    public VideoControllerFactory getVideoControllerFactory() {
        return componentFactory.getVideoControllerFactory();
    }

    public WebView getWebView() {
        return webView;
    }
}
