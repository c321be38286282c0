/*
 * Full-screen window that loads a given URL in a WebView and lets the page talk to native code
 * through a JS bridge. The URL reaches the fragment through its arguments, and loadData starts the
 * request. The WebViewClient then moves the view between the loading, error and content states,
 * and loadingFail carries an error from the error callbacks to onPageFinished. Bridge messages
 * from the page read or change the personalized-ads switch, fetch common request parameters, close
 * the window or log out. Replies go back as the same model with a prefixed type.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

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
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProtectionFragment extends BaseFragment {
    private FrameLayout mViewContainer;
    private static final String KEY_URL = "key_url";
    private String url;

    private WebView mWebView;
    private LinearLayout llError;
    private ImageView btnClose;
    private TextView btnReload;
    private LinearLayout loadingLayout;
    /**
     * True once the current load has reported a main-frame error. Only loadingState resets it, so
     * a late onPageFinished cannot replace the error view.
     */
    private boolean loadingFail;
    private LGPersonalWindowCallback windowCallback;

    public static void show(String url, LGPersonalWindowCallback personalWindowCallback) {
        // Shown through OperationBuilder as cancelable. The URL travels in the fragment arguments,
        // while the callback is set directly on the instance.
        OperationBuilder builder = new OperationBuilder(newInstance(url,personalWindowCallback));
        builder.cancelable(true).show();
    }

    private static PersonalProtectionFragment newInstance(String url,LGPersonalWindowCallback personalWindowCallback) {
        PersonalProtectionFragment privacyFragment = new PersonalProtectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        privacyFragment.setArguments(bundle);
        privacyFragment.setWindowCallback(personalWindowCallback);
        return privacyFragment;
    }

    public void setWindowCallback(LGPersonalWindowCallback windowCallback) {
        this.windowCallback = windowCallback;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Returns true even with no arguments, in which case url stays null.
        if (bundle != null) {
            url = bundle.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initView() {
        mViewContainer = (FrameLayout) findViewById("lg_personal_protection_browser_container");
        fitStatusBar(mViewContainer);
        mWebView = (WebView) findViewById("lg_personal_protection_web_view");
        llError = (LinearLayout) findViewById("lg_personal_protection_load_error");
        btnClose = (ImageView) findViewById("lg_personal_protection_close");
        btnReload = (TextView) findViewById("lg_personal_protection_reload");
        loadingLayout = (LinearLayout) findViewById("lg_personal_protection_loading_layout");
    }

    @Override
    protected void initData() {
        // Configuration relies on mWebView having already been found in initView.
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
                    // Reload goes through loadData, which resets loadingFail and shows the loading
                    // view again.
                    loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Switching to the loading view clears loadingFail before the request starts, so an error
        // from an earlier attempt does not block the new result.
        loadingState();
        mWebView.loadUrl(url);
    }

    @Override
    protected void back() {
        super.back();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back presses while the page has history. At the first page it returns false so
        // the host can handle the press.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_personal_protection";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    private void configWebView() {
        SSWebSettings.with(getActivity()).enableHardwareAcceleration(true).apply(mWebView);
        WebSettings settings = mWebView.getSettings();
        // Remote WebView debugging is turned on only when the host app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String uAString = mWebView.getSettings().getUserAgentString();
        // The page sees the stock user agent with this suffix appended rather than a replaced
        // agent.
        mWebView.getSettings().setUserAgentString(uAString+";/android_gamebox_sdk");
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        initBridge(mWebView);
    }

    /**
     * Prepended to a request's type when replying, so for example GET_COMMON_PARAMS comes back as
     * __REPLY__GET_COMMON_PARAMS.
     */
    private static final String JS_MESSAGE_TYPE_NATIVE_REPLY = "__REPLY__";//jsbridge 回复标识
    private static final String JS_MESSAGE_TYPE_CLOSE_WEB_VIEW = "CLOSE_WEBVIEW";// 关闭个性化广告设置webView
    private static final String JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS = "GET_PERSONALIZED_STATUS";// 获取个性化广告设置状态
    private static final String JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS = "SET_PERSONALIZED_STATUS";// 修改个性化广告设置状态
    private static final String JS_MESSAGE_TYPE_GET_COMMON_PARAMS = "GET_COMMON_PARAMS";// 获取公共参数
    private static final String JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT = "SHORT_EPISODE_LOGOUT";// 退出登录

    /**
     * Payload key read by setMedianAdSwitch. It matches the key written in the
     * GET_PERSONALIZED_STATUS reply.
     */
    private static final String KEY_MEDIAN_AD_SWITCH = "open";

    private static final String TAG = "PersonalProtectionFragment";

    /**
     * 初始化 js bridge 并监听js事件
     */
    private void initBridge(WebView view) {
        LGJsBridge bridge = new LGJsBridge();
        bridge.registerJsHandler(view, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(JSBridgeModel js) {
                // Dispatches on the message type. Unknown types are ignored and get no reply.
                if (JS_MESSAGE_TYPE_CLOSE_WEB_VIEW.equals(js.type)) {
                    // 关闭 fragment
                    back();
                } else if (JS_MESSAGE_TYPE_GET_PERSONALIZED_STATUS.equals(js.type)) {
                    //获取个性化广告开关
                    Map<String, Object> params = new HashMap<>();
                    // Only a stored "0" reports the switch as off. Any other value, including the
                    // "-1" default when nothing is stored, reports open = true.
                    String personalAdsType = SPUtils.getInstance().getString("lg_personal_ads_type", "-1");
                    if ("0".equals(personalAdsType)) {
                        params.put("open", false);
                    } else {
                        params.put("open", true);
                    }
                    //注入个性化广告开关结果到 Web 页面
                    injectParamsToJs(bridge, js, params);
                } else if (JS_MESSAGE_TYPE_SET_PERSONALIZED_STATUS.equals(js.type)) {
                    //修改中介个性化广告开关
                    setMedianAdSwitch(js);
                } else if (JS_MESSAGE_TYPE_GET_COMMON_PARAMS.equals(js.type)) {
                    //注入相关公共参数到 Web 页面
                    injectParamsToJs(bridge, js);
                } else if (JS_MESSAGE_TYPE_SHORT_EPISODE_LOGOUT.equals(js.type)) {
                    //退出登录
                    LGPersonalWindowCallback callback = LGPersonalProtectionServiceImpl.getInstance().getPersonalWindowCallback();
                    if (callback != null) {
                        callback.onExitLogin();
                    }
                    // The fragment closes whether or not a callback is registered.
                    back();
                }
            }
        });

    }

    /**
     * 设置中介个性化广告开关
     */
    private void setMedianAdSwitch(JSBridgeModel js) {
        // optBoolean yields false when the key is missing or cannot be read as a boolean, so such
        // a message turns the switch off.
        Boolean open = js.payload.optBoolean(KEY_MEDIAN_AD_SWITCH);
        try {
            // The mediation class is reached by reflection. If it or its methods cannot be
            // reached, the ReflectException is swallowed and nothing is reported back to the page.
            Reflect.onClass("com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl")
                    .call("getInstance")
                    .call("configPersonalAdsSwitchIsOn", open);
        } catch (ReflectException e) {
        }
    }

    /**
     * 创建参数注入之后的 JSBridge Model，将公共参数注入到 JSBridge Model
     *
     * @param bridge  LGJsBridge 用于注入 JSBridge Model
     * @param oldJs   {@code LGJsBridge} 接收到原始 JSBridge Model
     * @param infoMap 需要注入的参数 KV
     */
    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel oldJs, Map<String, Object> infoMap) {
        // The page's original payload is replaced, not extended, so nothing it sent is echoed
        // back.
        oldJs.payload = new JSONObject();
        try {
            oldJs.type = JS_MESSAGE_TYPE_NATIVE_REPLY + oldJs.type;
            // Write order sets precedence: user_type first, then the infoMap entries, then the
            // common URL params. putOpt overwrites an existing key, so a common param with the
            // same name wins, and it skips null values.
            oldJs.payload.putOpt("user_type", "DEVICE");

            if (infoMap != null && infoMap.size() > 0) {
                for (Map.Entry<String, Object> object : infoMap.entrySet()) {
                    oldJs.payload.putOpt(object.getKey(), object.getValue());
                }
            }

            //获取公参
            Map<String, String> commonUrlParams = CoreNetClient.commonUrlParams();
            for (Map.Entry<String, String> object : commonUrlParams.entrySet()) {
                oldJs.payload.putOpt(object.getKey(), object.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the reply is still injected, carrying whatever was written before
        // the error.
        bridge.injectJsByModel(mWebView, oldJs);
    }

    /**
     * 默认参数注入方式
     */
    private void injectParamsToJs(LGJsBridge bridge, JSBridgeModel oldJs) {
        injectParamsToJs(bridge, oldJs, null);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps non-http schemes such as tel: or intent: out of the WebView.
            // http and https URLs load in place.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            return false;
        }

        @Override@SuppressWarnings("all")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload below handles errors, and its super call
            // forwards main-frame errors back here. Returning early avoids showing the error view
            // twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            loadErrorState();
        }

        @Override
        public void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error view. A failed subresource, such as an
            // image, leaves the page as it is.
            if (request.isForMainFrame()) {
                loadErrorState();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can still fire after an error, so loadingFail keeps the error view in
            // place. Progress must also be 100 for the load to count as finished.
            if (!loadingFail && view.getProgress() == 100) {
                loadSuccessState();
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

    private void loadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The close button stays visible while loading and on error, so the user can leave a page
        // that never appears.
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        loadingFail = false;
    }

    private void loadErrorState() {
        llError.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);

        loadingLayout.setVisibility(View.GONE);
        loadingFail = true;
    }

    private void loadSuccessState() {
        mWebView.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        // On success the native close button is hidden. The window can then be closed through the
        // page's CLOSE_WEBVIEW or SHORT_EPISODE_LOGOUT message, or by the host on a back press at
        // the first page.
        btnClose.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
}
