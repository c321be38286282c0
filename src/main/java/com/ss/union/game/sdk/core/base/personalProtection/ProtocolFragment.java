/*
 * Shows a page for one URL in a cancelable dialog fragment and switches between a loading view, an
 * error view and the WebView as the page loads. show() puts the URL into the arguments bundle,
 * initArgument reads it back, initView looks up the views, initData sets up the WebView and its JS
 * bridge, and loadData starts the load. The views must be found before configWebView or loadData
 * run, since both use them without null checks. The WebViewClient callbacks drive the state
 * changes. They share the loadingFail flag so that a finished page does not cover an error. The JS
 * bridge lets the page close the dialog or ask for common parameters.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// 协议页面弹框
public class ProtocolFragment extends BaseFragment<LGPersonalWindowCallback, IPresenter> {
    private static final String TAG = "ProtocolFragment";
    /**
     * Prefixed to the incoming message type to form the reply type, so "GET_COMMON_PARAMS" is
     * answered as "__REPLY__GET_COMMON_PARAMS".
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";
    /**
     * Bundle key that newInstance writes the URL under and initArgument reads it from.
     */
    private static final String KEY_URL = "key_url";
    // 协议的url地址
    private String url;

    private WebView mWebView;
    private LinearLayout llError;
    private ImageView btnClose;
    private LinearLayout loadingLayout;
    private FrameLayout mViewContainer;
    private TextView btnReload;
    /**
     * Set by loadErrorState and cleared by loadingState; onPageFinished reads it so a page that
     * reports finished after a failure does not hide the error view.
     */
    private boolean loadingFail;

    private LGPersonalWindowCallback windowCallback;

    /**
     * Wraps a fresh instance in an OperationBuilder marked cancelable and shows it.
     */
    public static void show(String url) {
        OperationBuilder builder = new OperationBuilder(newInstance(url));
        builder.cancelable(true);
        builder.show();
    }

    private static ProtocolFragment newInstance(String url) {
        ProtocolFragment protocolFragment = new ProtocolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        protocolFragment.setArguments(bundle);
        return protocolFragment;
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_protocol";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // With a null bundle, url stays null; the method returns true in either case.
        if (arguments != null) {
            this.url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void initView() {
        mViewContainer = findViewById("lg_protocol_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = findViewById("lg_protocol_web_view");
        llError = findViewById("lg_protocol_load_error");
        btnClose = findViewById("lg_protocol_close");
        btnReload = findViewById("lg_protocol_reload");
        loadingLayout = findViewById("lg_protocol_loading_layout");
    }

    @Override
    protected void initData() {
        configWebView();
    }

    @Override
    protected void initListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Showing the loading view first also clears loadingFail, so a retry from the reload
        // button starts from a clean state.
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    protected void back() {
        super.back();
    }

    @Override
    public boolean onBackPressed() {
        // Steps back through the page history and consumes the key while there is history;
        // otherwise it returns false so the caller handles the back press.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    private void configWebView() {
        SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true)
                .apply(mWebView);
        final WebSettings settings = mWebView.getSettings();
        // Remote WebView debugging is turned on only when the host app's manifest marks it
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content modes exist only from API 21, so older devices keep their default
            // behaviour.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appends a marker to the default user agent so that served pages can recognise this SDK's
        // WebView.
        String ua = mWebView.getSettings().getUserAgentString() + ";/android_ohayoo_sdk";
        mWebView.getSettings().setUserAgentString(ua);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    /**
     * Only the close and common-parameter message types are acted on; any other type is ignored.
     */
    private void initBridge(WebView mWebView) {
        final LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(mWebView, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(JSBridgeModel jsBridgeModel) {
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(jsBridgeModel.type)) {
                    back();
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(jsBridgeModel.type)) {
                    injectParamsToJs(bridge, jsBridgeModel);
                }
            }
        });
    }

    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel jsBridgeModel) {
        injectParamsToJs(bridge, jsBridgeModel, null);
    }

    /**
     * Rewrites the incoming model in place, changing its type to the reply type and giving it a
     * new JSON payload, then sends that same model back to the page. Keys are written in this
     * order: user_type, then the caller's params, then the common URL params. A later key with the
     * same name overwrites an earlier one, so common params take precedence. putOpt skips entries
     * whose key or value is null. A JSONException stops filling the payload, but the partly filled
     * reply is still injected.
     */
    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel jsBridgeModel, Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        jsBridgeModel.payload = jsonObject;
        try {
            // 回调消息和参数必须要组装
            jsBridgeModel.type = JS_MESSAGE_TYPE_NATIVE_REPLY + jsBridgeModel.type;
            jsonObject.putOpt("user_type", "DEVICE");
            // 添加需要注入的事件参数
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                    jsonObject.putOpt(stringObjectEntry.getKey(), stringObjectEntry.getValue());
                }
            }

            // 注入通用参数
            Map<String, String> commonParams = CoreNetClient.commonUrlParams();
            Set<Map.Entry<String, String>> sets = commonParams.entrySet();
            for (Map.Entry<String, String> entry : sets) {
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        bridge.injectJsByModel(mWebView, jsBridgeModel);
    }

    /**
     * 加载中页面
     */
    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    /**
     * 加载错误界面
     */
    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    /**
     * 加载成功界面
     */
    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any scheme other than http or https, such as "tel:" or a custom app scheme, is
            // swallowed by returning true. Web URLs return false and load in this WebView.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 系统版本小于23才处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // 为主链接才处理，子链接失败不处理
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 为了避免出现内容和加载成功&错误页面叠加，需要做个保护
            if (!loadingFail) {
                if (view.getProgress() == 100) {
                    loadSuccessState();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
