package com.bytedance.bytewebview.nativerender;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.component.factory.ComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.CompositeComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.DefaultComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.NativeComponentFactory;
import com.bytedance.bytewebview.nativerender.component.factory.VideoControllerFactory;
import com.bytedance.bytewebview.nativerender.core.NativeAdapter;
import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;
import com.bytedance.bytewebview.nativerender.core.NativeContext;
import com.bytedance.bytewebview.nativerender.core.PlatformViewFactory;
import com.bytedance.bytewebview.nativerender.core.view.NativeViewLayout;
import com.bytedance.bytewebview.nativerender.core.view.TTRenderContainer;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTagBridge;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.webx.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeRender implements ComponentFactory, BackPressedRegistry {
    // Assertions are disabled, so the assertion checks below never fire.
    private static final boolean assertionsOff = true;
    public static final String LOG_TAG = "WebX_NativeRender";
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public boolean useNewWay = true;
    public WebView webView;
    public TTWebViewExtension webViewExtension;
    public View rootView;
    public NativeAdapter renderAdapter;
    public TTRenderContainer ttRenderContainer;
    public WebBridge webBridge;
    public RenderInBrowserConfig renderConfig;
    public NativeComponentFactory nativeComponentFactory;
    public VideoControllerFactory videoControllerFactory;
    public boolean renderInBrowser;
    public Activity currentActivity;
    public Lifecycle lifecycle;
    public NativeContext nativeContext;
    public List<BackPressedListener> backPressedListeners = new CopyOnWriteArrayList();

    public NativeRender(Fragment fragment, WebView webView, boolean useNewWay) {
        NativeRenderManger.getInstance().checkInited();
        if (fragment == null) {
            throw new IllegalArgumentException("fragment cannot be null");
        } else {
            this.initWith(fragment, null, webView, useNewWay);
        }
    }

    public NativeRender(Activity currentActivity, WebView webView, boolean useNewWay) {
        if (!assertionsOff && currentActivity == null) {
            throw new AssertionError("currentActivity canot be bull");
        } else {
            this.initWith(null, currentActivity, webView, useNewWay);
        }
    }

    private NativeRender(Builder builder) {
        NativeRenderManger.getInstance().checkInited();
        Fragment fragment = builder.fragment;
        Activity activity = builder.activity;
        WebView view = builder.webView;
        boolean useNewWay = builder.useNewWay;
        this.videoControllerFactory = builder.videoControllerFactory;
        this.nativeComponentFactory = builder.nativeComponentFactory;
        this.initWith(fragment, activity, view, useNewWay);
    }

    private void initWith(Fragment fragment, Activity currentActivity, WebView webView, boolean useNewWay) {
        NativeRenderManger.getInstance().checkInited();
        if (currentActivity == null && fragment == null) {
            throw new IllegalArgumentException("currentActivity or fragment cannot be null");
        } else if (webView == null) {
            throw new IllegalArgumentException("webview cannot be null");
        } else if (webView.getParent() != null) {
            throw new IllegalArgumentException("webview has attach viewgroup");
        } else {
            if (!webView.getSettings().getJavaScriptEnabled()) {
                WebXLogger.logError("WebX_NativeRender", "the webview disable javascript,cannot use native render.please setJavaScriptEnabled(true)");
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                WebXLogger.logError("WebX_NativeRender", "native render only can enabled above JELLY_BEAN_MR(16)");
            }

            if (fragment != null) {
                this.currentActivity = fragment.getActivity();
                this.lifecycle = fragment.getLifecycle();
            } else {
                this.currentActivity = currentActivity;
                if (!assertionsOff && !(currentActivity instanceof LifecycleOwner)) {
                    throw new AssertionError("currentActivity should implement LifecycleOwner");
                }

                this.lifecycle = ((LifecycleOwner) currentActivity).getLifecycle();
            }

            this.webView = webView;
            this.nativeContext = new NativeContext(this.getCurrentActivity(), this.lifecycle, this.getWebView(), this, this);
            this.useNewWay = useNewWay;
            this.setupRender();
        }
    }

    private void setupRender() {
        this.webViewExtension = new TTWebViewExtension(this.webView);
        if (!this.isNewWaySupport()) {
            this.useNewWay = false;
        }

        WebXLogger.logVerbose("WebX_NativeRender", "use NewWay: " + this.useNewWay);
        this.renderInBrowser = isSupportNativeRender(this.webViewExtension);
        if (this.renderInBrowser) {
            if (this.useNewWay) {
                this.renderAdapter = new NativeAdapter(this.nativeContext, this.webViewExtension);
                this.renderAdapter.setSuspended(this.useNewWay);
                this.webBridge = new NativeTagBridge(this.webView, this.renderAdapter);
                this.renderConfig = new RenderInBrowserConfig() {
                    @Override
                    public boolean isRenderInBrowser() {
                        return NativeRender.this.isRenderInBrowserEnabled();
                    }
                };
                this.rootView = this.webView;
                NativeViewLayout nativeViewLayout = new NativeViewLayout(this);
                nativeViewLayout.setAdapter(this.renderAdapter);
                nativeViewLayout.setDisplay(this.getDisplay());
                nativeViewLayout.setUseNewWay(true);
                this.webViewExtension.enableFeature("mixrender_sandwich_mode", true);
                this.webViewExtension.addPluginFactory(new PlatformViewFactory(nativeViewLayout));
            } else {
                this.ttRenderContainer = new TTRenderContainer(this, this.nativeContext);
                this.renderAdapter = this.ttRenderContainer.getNativeAdapter();
                this.webBridge = this.ttRenderContainer.getWebBridge();
                this.renderConfig = this.ttRenderContainer.getWebGlobalConfig();
                this.rootView = this.ttRenderContainer;
                this.ttRenderContainer.getNativeViewLayout().setDisplay(this.getDisplay());
            }

            this.bindJavaInterfaces(this.webView, this.webBridge, this.renderConfig);
        } else {
            this.rootView = this.webView;
        }

    }

    public static boolean isFeatureSupport(TTWebViewExtension tTWebViewExtension, String featureName, int version) {
        return tTWebViewExtension != null && tTWebViewExtension.isFeatureSupport(featureName, version);
    }

    public boolean isFeatureSupport(String featureName, int version) {
        return isFeatureSupport(this.webViewExtension, featureName, version);
    }

    public static boolean isNewWaySupport(TTWebViewExtension tTWebViewExtension) {
        return isFeatureSupport(tTWebViewExtension, "mixrender_sandwich_mode", 1);
    }

    public boolean isNewWaySupport() {
        return this.isFeatureSupport("mixrender_sandwich_mode", 1);
    }

    private void bindJavaInterfaces(WebView mWebView, WebBridge webBridge, RenderInBrowserConfig renderConfig) {
        if (webBridge == null) {
            WebXLogger.logError("WebX_NativeRender", "addJavaScriptInterface webBridgeInterface is null");
        }

        if (renderConfig == null) {
            WebXLogger.logError("WebX_NativeRender", "addJavaScriptInterface nativeRenderConfigInterface is null");
        }

        WebJavaInterfaceContainer webJavaInterfaceContainer = null;
        Object object = mWebView.getTag(R.id.key_web_js_object);
        if (object == null) {
            WebGlobalConfigProxy webGlobalConfig = new WebGlobalConfigProxy();
            WebBridgeProxy webBridgeProxy = new WebBridgeProxy();
            webJavaInterfaceContainer = new WebJavaInterfaceContainer(webBridgeProxy, webGlobalConfig);
            injectJavaInterfaces(mWebView, webJavaInterfaceContainer);
        } else if (!(object instanceof WebJavaInterfaceContainer)) {
            WebXLogger.logError("WebX_NativeRender", new Object[]{"addJavaScriptInterface ,key_web_js_object:", R.id.key_web_js_object, ",type mismatch,expect type is WebJavaInterfaceContainer", "but the real type is ", object.getClass()});
        } else {
            webJavaInterfaceContainer = (WebJavaInterfaceContainer) object;
        }

        if (webJavaInterfaceContainer != null) {
            WebBridgeProxy webBridgeProxy = webJavaInterfaceContainer.getWebBridgeProxy();
            WebGlobalConfigProxy webGlobalConfigProxy = webJavaInterfaceContainer.getWebGlobalConfigProxy();
            webBridgeProxy.setWebBridge(webBridge);
            webGlobalConfigProxy.setRenderConfig(renderConfig);
            WebXLogger.logInfo("WebX_NativeRender", "addJavaScriptInterface success");
        } else {
            WebXLogger.logError("WebX_NativeRender", "addJavaScriptInterface occur error webJavaInterfaceContainer is null");
        }

    }

    public static boolean isSupportNativeRender(TTWebViewExtension tTWebViewExtension) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        } else if (!TTWebSdk.isTTWebView()) {
            WebXLogger.logWarn("WebX_NativeRender", "native render is disable, because ttwebview core is disabled");
            return false;
        } else if (!tTWebViewExtension.isTTRenderEnabled("1110018")) {
            WebXLogger.logWarn("WebX_NativeRender", "native render is disable, because ttwebview TTRenderInBrowser is disabled ,request so version=", "1110018");
            return false;
        } else {
            WebXLogger.logWarn("WebX_NativeRender", "native render is able");
            return true;
        }
    }

    public boolean isSupportNativeRender() {
        return isSupportNativeRender(this.webViewExtension);
    }

    public TTRenderContainer getTTRenderContainer() {
        return this.ttRenderContainer;
    }

    public NativeComponentInterface getComponentById(int componentId) {
        return this.renderAdapter != null ? this.renderAdapter.getComponent(componentId) : null;
    }

    public static void addJavaScriptInterface(WebView webView) {
        if (webView != null) {
            WebGlobalConfigProxy webGlobalConfig = new WebGlobalConfigProxy();
            final boolean isSupportNativeRender = isSupportNativeRender(new TTWebViewExtension(webView));
            webGlobalConfig.setRenderConfig(new RenderInBrowserConfig() {
                @Override
                public boolean isRenderInBrowser() {
                    return isSupportNativeRender;
                }
            });
            WebBridgeProxy webBridgeProxy = new WebBridgeProxy();
            injectJavaInterfaces(webView, new WebJavaInterfaceContainer(webBridgeProxy, webGlobalConfig));
        }
    }

    public static void injectJavaInterfaces(WebView webView, WebJavaInterfaceContainer webJavaInterfaceContainer) {
        if (webView != null) {
            Object object = webView.getTag(R.id.key_web_js_object);
            if (object == null) {
                boolean enableJsInterface = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
                if (enableJsInterface) {
                    webView.addJavascriptInterface(webJavaInterfaceContainer.getWebGlobalConfigProxy(), "ttGlobalConfig");
                    webView.addJavascriptInterface(webJavaInterfaceContainer.getWebBridgeProxy(), "ttJSCore");
                    webView.setTag(R.id.key_web_js_object, webJavaInterfaceContainer);
                }
            } else if (!(object instanceof WebJavaInterfaceContainer)) {
                WebXLogger.logError("WebX_NativeRender", new Object[]{"addJavaScriptInterface ,key_web_js_object:", R.id.key_web_js_object, ",type mismatch,expect type is WebJavaInterfaceContainer", "but the real type is ", object.getClass()});
            } else {
                WebXLogger.logInfo("WebX_NativeRender", "addJavaScriptInterface is already set");
            }
        }

    }

    public static void removeJavaScriptInterface(WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface("ttGlobalConfig");
            webView.removeJavascriptInterface("ttJSCore");
            webView.setTag(R.id.key_web_js_object, null);
        }
    }

    public void cleanLayer() {
        if (this.useNewWay) {
            if (this.renderAdapter != null) {
                this.renderAdapter.clear();
            }
        } else if (this.ttRenderContainer != null) {
            this.ttRenderContainer.clean();
        }

    }

    public static Context getApplication() {
        return NativeRenderManger.getInstance().getApplication();
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    private Display getDisplay() {
        return this.currentActivity != null ? this.currentActivity.getWindowManager().getDefaultDisplay() : null;
    }

    public View getRootView() {
        return this.rootView;
    }

    public boolean isRenderInBrowserEnabled() {
        return this.renderInBrowser;
    }

    public boolean getUseNewWay() {
        return this.useNewWay;
    }

    @Override
    public void registerBackPressedListener(BackPressedListener listener) {
        if (listener != null) {
            this.backPressedListeners.add(listener);
        }

    }

    @Override
    public void unregisterBackPressedListener(BackPressedListener listener) {
        if (listener != null) {
            this.backPressedListeners.remove(listener);
        }

    }

    public boolean onBackPressed() {
        for (BackPressedListener listener : this.backPressedListeners) {
            if (listener.handleBackPressed()) {
                return true;
            }
        }

        return false;
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public NativeContext getNativeContext() {
        return this.nativeContext;
    }

    public void onConfigChanged(Configuration newConfig) {
        WebXLogger.logInfo("WebX_NativeRender", new Object[]{"onConfigChanged:orientation=", newConfig.orientation});
    }

    public void setVideoControllerFactory(VideoControllerFactory videoControllerFactory) {
        this.videoControllerFactory = videoControllerFactory;
    }

    @Override
    public VideoControllerFactory getVideoControllerFactory() {
        if (this.videoControllerFactory != null) {
            WebXLogger.logInfo("WebX_NativeRender", "user object mVideoControllerInterface");
            return this.videoControllerFactory;
        } else {
            VideoControllerFactory videoControllerFactory = NativeRenderManger.getInstance().getVideoControllerFactory();
            if (videoControllerFactory != null) {
                WebXLogger.logInfo("WebX_NativeRender", "user global videoControllerInterface");
                return videoControllerFactory;
            } else {
                return null;
            }
        }
    }

    public void setNativeComponentFactory(NativeComponentFactory nativeComponentFactory) {
        this.nativeComponentFactory = nativeComponentFactory;
    }

    @Override
    public NativeComponentFactory getNativeComponentFactory() {
        CompositeComponentFactory compositeComponentFactory = new CompositeComponentFactory();
        if (this.nativeComponentFactory != null) {
            compositeComponentFactory.addFactory(this.nativeComponentFactory);
        }

        NativeComponentFactory globalComponentFactory = NativeRenderManger.getInstance().getNativeComponentFactory();
        if (globalComponentFactory != null) {
            compositeComponentFactory.addFactory(globalComponentFactory);
        }

        compositeComponentFactory.addFactory(new DefaultComponentFactory());
        return compositeComponentFactory;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public static class WebJavaInterfaceContainer {
        public WebBridgeProxy webBridgeProxy;
        public WebGlobalConfigProxy webGlobalConfigProxy;

        public WebJavaInterfaceContainer(WebBridgeProxy webBridgeProxy, WebGlobalConfigProxy webGlobalConfigProxy) {
            this.webBridgeProxy = webBridgeProxy;
            this.webGlobalConfigProxy = webGlobalConfigProxy;
        }

        public WebBridgeProxy getWebBridgeProxy() {
            return this.webBridgeProxy;
        }

        public WebGlobalConfigProxy getWebGlobalConfigProxy() {
            return this.webGlobalConfigProxy;
        }

        public void setWebBridgeProxy(WebBridgeProxy webBridgeProxy) {
            this.webBridgeProxy = webBridgeProxy;
        }

        public void setWebGlobalConfigProxy(WebGlobalConfigProxy webGlobalConfigProxy) {
            this.webGlobalConfigProxy = webGlobalConfigProxy;
        }
    }

    public static class Builder {
        public Fragment fragment;
        public Activity activity;
        public WebView webView;
        public boolean useNewWay = true;
        public VideoControllerFactory videoControllerFactory;
        public NativeComponentFactory nativeComponentFactory;

        public Builder() {
        }

        public Builder setNativeComponentFactory(NativeComponentFactory nativeComponentFactory) {
            this.nativeComponentFactory = nativeComponentFactory;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUseNewWay(boolean useNewWay) {
            this.useNewWay = useNewWay;
            return this;
        }

        public Builder setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setVideoControllerFactory(VideoControllerFactory videoControllerFactory) {
            this.videoControllerFactory = videoControllerFactory;
            return this;
        }

        public NativeRender build() {
            return new NativeRender(this);
        }
    }
}
