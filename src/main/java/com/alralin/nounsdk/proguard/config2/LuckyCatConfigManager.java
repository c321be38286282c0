/*
 * Holds the host app's dependency callbacks in one lazily created singleton and routes the SDK's
 * network, account, ad, event, permission, UI and sharing calls through them. init copies each
 * dependency out of a LuckyCatConfig. Most methods then null-check their dependency and either
 * delegate or return a fixed fallback such as false, 0, "", null or NetResponse.DEFAULT. Feature
 * flags and task-tab URLs are read from the app config's extra JSON. Endpoint URLs are built from
 * the network host, URL prefix and request version, and the boe flag rewrites hosts. Debug
 * settings from the app config can force the login state, swap the ad slot and lengthen the
 * webview timeout.
 */
package com.alralin.nounsdk.proguard.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.ug.sdk.luckycat.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.luckycat.api.callback.RewardData;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatADConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAccountConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAppConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatAuthConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatCommonAdConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatEventConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatExtensionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatGeckoConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatImageLoader;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatJsBridgeConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatNetworkConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatPermissionConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatQrScanConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatRedDotConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatSettingConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatShareConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatUIConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ILuckyCatWebviewConfig;
import com.bytedance.ug.sdk.luckycat.api.depend.ISecDepend;
import com.bytedance.ug.sdk.luckycat.api.model.LuckycatUserInfo;
import com.bytedance.ug.sdk.luckycat.api.model.MonitorEvent;
import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.model.ShareInfo;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback;
import com.bytedance.ug.sdk.luckycat.api.redpacket.IRedPacketConfig;
import com.bytedance.ug.sdk.luckycat.api.view.IPopUpInfoDialog;
import com.bytedance.ug.sdk.luckycat.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.luckycat.utils.ImmersedStatusBarHelper;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.bytedance.ug.sdk.luckycat.utils.UrlUtils;
import com.alralin.nounsdk.proguard.calendar.UrlRouter;
import com.alralin.nounsdk.proguard.event2.EventReporter;
import com.alralin.nounsdk.proguard.event2.InitEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the jsbridge config interface so this manager can stand in wherever one is expected,
 * forwarding broadcasts to the host's own jsbridge config.
 */
public class LuckyCatConfigManager implements ILuckyCatJsBridgeConfig {

    private static final String TAG = "LuckyCatConfigManager";
    /**
     * Fallback for webview_time_out_duration when the app config or its extra JSON lacks it; the
     * debug bonus in getWebviewTimeOutDuration is added in the same unit.
     */
    private static final int DEFAULT_WEBVIEW_TIMEOUT = 10;
    private Application application;
    private Context context;

    private ILuckyCatAppConfig appConfig;//app信息
    private ILuckyCatNetworkConfig networkConfig; //网络请求
    private ILuckyCatAccountConfig accountConfig;//账号体系
    private ILuckyCatUIConfig uiConfig; //UI 接口
    private ILuckyCatEventConfig eventConfig; //事件记录
    private ILuckyCatJsBridgeConfig jsBridgeConfig; //jsb 接口
    private ILuckyCatWebviewConfig webviewConfig; //webview 接口
    private ILuckyCatADConfig adConfig;
    private ILuckyCatCommonAdConfig commonAdConfig;
    private AbsPushCallback pushCallback;
    private ILuckyCatQrScanConfig qrScanConfig;
    private ISecDepend secDepend;
    private IRedPacketConfig redPacketConfig;
    private ILuckyCatGeckoConfig geckoConfig; // Gecko接口
    private ILuckyCatAuthConfig authConfig; //微信、支付宝授权
    private ILuckyCatShareConfig shareConfig; //分享
    private ILuckyCatPermissionConfig permissionConfig; //权限
    private ILuckyCatRedDotConfig redDotConfig; //红点
    private ILuckyCatSettingConfig settingConfig; //Setting
    private ILuckyCatExtensionConfig extensionConfig;
    private ILuckyCatImageLoader imageLoader;
    private WXAuthConfig wxAuthConfig;


    /**
     * Cache for getStatusBarHeight; 0 means not yet measured, so a helper result of 0 is measured
     * again on every call.
     */
    private int statusBarHeight = 0;

    /**
     * When true, requestGet, requestPost, getBaseUrl and getPageBaseUrl pass their URLs through
     * UrlUtils.replaceBoeHost to switch hosts.
     */
    private boolean boe;
    private boolean debug;
    private boolean useOldJsBridge;
    private LuckyCatConfigManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static LuckyCatConfigManager instance = new LuckyCatConfigManager();
    }

    public static LuckyCatConfigManager getInstance() {
        return LuckyCatConfigManager.SingletonHolder.instance;
    }

    /**
     * 宿主环境初始化
     */
    public void init(Application app, LuckyCatConfig config) {
        // app must be non-null because it is dereferenced at once; calling init again overwrites
        // the application, context and every dependency.
        application = app;
        context = app.getApplicationContext();

        // With a null config only the application and context change, so dependencies from an
        // earlier init stay in place and, on a first call, all delegating methods fall back to
        // their defaults.
        if (config != null) {
            accountConfig = config.getAccountConfig();
            networkConfig = config.getNetworkConfig();
            appConfig = config.getAppConfig();
            shareConfig = config.getShareConfig();
            uiConfig = config.getUIConfig();
            adConfig = config.getADConfig();
            eventConfig = config.getEventConfig();
            geckoConfig = config.getGeckoConfig();
            jsBridgeConfig = config.getJsBridgeConfig();
            qrScanConfig = config.getQrScanConfig();
            authConfig = config.getAuthConfig();
            permissionConfig = config.getPermissionConfig();
            redDotConfig = config.getRedDotConfig();
            settingConfig = config.getSettingConfig();
            debug = config.isDebug();
            extensionConfig = config.getExtensionConfig();
            // The log level is raised only when debug is true; a later init with debug false does
            // not lower it again.
            if (debug) {
                Logger.setLogLevel(Log.DEBUG);
            }
            boe = config.isBoe();
            useOldJsBridge = config.isUseOldJsBridge();
            webviewConfig = config.getWebviewConfig();

            imageLoader = config.getLuckyCatImageLoader();
            commonAdConfig = config.getLuckyCatCommonAdConfig();
            pushCallback = config.getPushCallback();
            secDepend = config.getSecDepend();
            redPacketConfig = config.getRedPacketConfig();
            wxAuthConfig = config.getWXAuthConfig();
        }
    }

    /**
     * ####################
     * 以下是宿主环境接口
     * ####################
     **/

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public NetResponse requestGet(int appId, String getUrl, Map<String, String> urlParams) throws Exception {
        if (networkConfig != null) {
            // The host is rewritten according to the boe flag before the network config runs the
            // request; with no network config the request is skipped and NetResponse.DEFAULT is
            // returned instead of throwing.
            return networkConfig.executeGet(appId, UrlUtils.replaceBoeHost(getUrl, isBoe()), urlParams);
        }

        return NetResponse.DEFAULT;
    }

    public NetResponse requestGetDefault(int appId, String getUrl) throws Exception {
        return requestGet(appId, getUrl, null);
    }

    public NetResponse requestGetByUrl(String getUrl, Map<String, String> urlParams) throws Exception {
        if (networkConfig != null) {
            // Unlike requestGet, this passes 0 as the app id and sends the URL as given, with no
            // boe host rewrite.
            return networkConfig.executeGet(0, getUrl, urlParams);
        }

        return NetResponse.DEFAULT;
    }


    public NetResponse requestPost(int appId, String postUrl, JSONObject jsonObject,
                                         Map<String, String> urlParams) throws Exception {
        if (networkConfig != null) {
            return networkConfig.executePost(appId, UrlUtils.replaceBoeHost(postUrl, isBoe()), jsonObject, urlParams);
        }

        return NetResponse.DEFAULT;
    }

    public NetResponse requestPostDefault(int appId, String postUrl,
                                                JSONObject jsonObject) throws Exception {
        return requestPost(appId, postUrl, jsonObject, null);
    }
    /**
     * 账户相关
     */
    public boolean isLoggedIn() {
        // The debug setting switch_app forces a logged-in result only when its value is a Boolean
        // true; any other type or false falls through to the account config.
        if (LuckyCatConfigManager.getInstance().getDebugSettings() != null &&
            LuckyCatConfigManager.getInstance().getDebugSettings().containsKey("switch_app")) {
            Object objSwitchApp = LuckyCatConfigManager.getInstance().getDebugSettings().get("switch_app");
            if (objSwitchApp instanceof Boolean && (Boolean) objSwitchApp) {
                return true;
            }
        }

        if (accountConfig != null)
            return accountConfig.isLogin();

        return false;
    }

    public long getUid() {
        if (accountConfig != null)
            return accountConfig.getUid();

        return 0;
    }

    public LuckycatUserInfo getUserInfo() {
        if (accountConfig != null)
            return accountConfig.getUserInfo();

        return null;
    }

    public void login(Activity activity, String tag, String enterFrom, ILoginCallback callback) {
        // The login event is reported before delegation, even when there is no account config, in
        // which case no result event and no callback follow.
        EventReporter.report("luckycat_login", new Pair<>("enter_from", enterFrom));
        if (accountConfig != null) {
            // The wrapper forwards to the optional caller callback first and then reports
            // luckycat_login_result with code 0 on success or 1 on failure.
            accountConfig.login(activity, tag, enterFrom, new ILoginCallback() {
                @Override
                public void loginSuccess() {
                    if (null != callback) {
                        callback.loginSuccess();
                    }
                    EventReporter.report("luckycat_login_result", new Pair<>("enter_from", enterFrom), new Pair<>("code", 0));
                }

                @Override
                public void loginFailed(int errorCode, String msg) {
                    if (null != callback) {
                        callback.loginFailed(errorCode, msg);
                    }
                    EventReporter.report("luckycat_login_result", new Pair<>("enter_from", enterFrom), new Pair<>("code", 1));
                }
            });
        }
    }

    public void startExcitingVideoAd(Context context, String rit, JSONObject ext, String enterFrom,
                                          final IRewardVideoAdCallback callback){
        if (null != adConfig) {
            // Reports 0 when the request starts; the callbacks below report 4, 2 or 3 only for the
            // specific result and error codes they check, and other codes report nothing more.
            InitEvents.reportExcitingVideoAd(0);

            // 调试开关 switch_app 打开时改用固定的广告位
            if (LuckyCatConfigManager.getInstance().getDebugSettings() != null &&
                    LuckyCatConfigManager.getInstance().getDebugSettings().containsKey("switch_app")) {
                Object objSwitchApp = LuckyCatConfigManager.getInstance().getDebugSettings().get("switch_app");
                if (objSwitchApp instanceof Boolean && (Boolean) objSwitchApp) {
                    // The swapped slot id replaces rit for the rest of the method, so both the ad
                    // request and the inspire_ad_open event below use it.
                    rit = "950127042";
                    Logger.d(TAG, "switch adRit to 950127042");
                }
            }

            Logger.d(TAG, "startExcitingVideoAdV2, adRit = " + rit);
            adConfig.startExcitingVideoAdV2(context, rit, new IRewardVideoAdCallback() {
                @Override
                public void onRewardSuccess(RewardData data) {
                    // callback must be non-null here, unlike in login, because it is called
                    // without a check before the result code is inspected.
                    callback.onRewardSuccess(data);
                    if (data.getResultCode() == 6) {
                        InitEvents.reportExcitingVideoAd(4);
                    }
                }

                @Override
                public void onRewardFail(int errorCode, String errorMsg, int newErrorCode) {
                    callback.onRewardFail(errorCode, errorMsg, newErrorCode);
                    // Only new error codes 90040 and 90041 are reported further, as 2 and 3; the
                    // caller is always told of the failure first.
                    if (newErrorCode == 90040) {
                        InitEvents.reportExcitingVideoAd(2);
                    } else if (newErrorCode == 90041) {
                        InitEvents.reportExcitingVideoAd(3);
                    }
                }
            });
            // Reported right after the ad request is handed off, not when it completes, and only
            // when an ad config exists.
            EventReporter.report("inspire_ad_open",
                    new Pair<>("enter_from", enterFrom), new Pair<>("rit", rit));
        }
    }

    public void loadExcitingVideoAd(Context context, String rit, JSONObject extraJo,
                                         IRewardVideoAdCallback listener) {
        // extraJo is not passed on; only the context, slot id and listener reach the ad config.
        if (adConfig != null)
            adConfig.loadExcitingVideoAd(context, rit, listener);
    }

    public ILuckyCatADConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 应用相关
     */
    public boolean openSchema(Context context, String schema) {
        // URLs recognized by UriUtils.isLuckyCatUrl are opened through UrlRouter with rewrite and
        // always report true; other schemas go to the host app, and false means nobody handled
        // them.
        if (UriUtils.isLuckyCatUrl(schema)) {
            UrlRouter.openUrlWithRewrite(context, schema, true);
            return true;
        }
        if (appConfig != null)
            return appConfig.openSchema(context, schema);
        return false;
    }

    public int getAppId() {
        if (appConfig != null)
            return appConfig.getAppId();
        return 0;
    }

    public String getDeviceId() {
        if (appConfig != null)
            return appConfig.getDeviceId();
        return "";
    }

    public String getInstallId() {
        if (appConfig != null)
            return appConfig.getInstallId();
        return "";
    }

    /**
     * 事件记录
     */
    public void onAppLogEvent(String label, JSONObject extra) {
        if (eventConfig != null) {
            // The caller's JSONObject is modified in place: is_loggedin is added to it, so the
            // same object passed twice carries the flag from the latest call.
            if (extra == null) {
                extra = new JSONObject();
            }
            try {
                // Uses isLoggedIn, so the switch_app debug override also marks events as logged
                // in.
                if (LuckyCatConfigManager.getInstance().isLoggedIn()) {
                    extra.put("is_loggedin", 1);
                } else {
                    extra.put("is_loggedin", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            eventConfig.onAppLogEvent(label, extra);
        }
    }

    public void onALogEvent(int androidLevel, String aTag, String msg, Throwable throwable) {
        if (eventConfig != null)
            eventConfig.onALogEvent(androidLevel, aTag, msg, throwable);
    }

    public void onMonitorEvent(MonitorEvent event) {
        if (eventConfig != null) {
            eventConfig.onMonitorEvent(event);
        }
    }

    /**
     * 分享相关
     */
    public boolean share(Activity activity, ShareInfo info) {
        if (shareConfig != null) {
            return shareConfig.share(activity, info);
        }
        return false;
    }

    /**
     * debug相关
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        // The height is measured once from the application context and then served from the cache.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        statusBarHeight = ImmersedStatusBarHelper.getStatusBarHeight(context, false);
        return statusBarHeight;
    }

    /**
     * 获取通用参数
     */
    public String appendCommonParams(String url, boolean useMD5) {
        // The network config adds its own common parameters first, so the aid check below sees the
        // URL as the host built it.
        if (networkConfig != null) {
            url = networkConfig.addCommonParams(url, useMD5);
        }

        // If an aid parameter is present and differs from getAppId, it is replaced; for example
        // aid=1 with app id 13 becomes aid=13. An absent aid is not added, and any parsing error
        // leaves the URL unchanged.
        try {
            Uri uri = Uri.parse(url);
            String aidString = uri.getQueryParameter("aid");
            String appIdString = String.valueOf(getAppId());
            if (!TextUtils.isEmpty(aidString)) {
                if (!aidString.equals(appIdString)) {
                    url = UrlUtils.replace(url, "aid", appIdString);
                }
            }
        } catch (Throwable e) {
        }

        StringBuilder builder = new StringBuilder(url);
        if (builder.toString().indexOf('?') < 0) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        // common params
        Map<String, String> params = new LinkedHashMap<>();
        params.put("luckycat_version_name", "3.0.0");
        params.put("luckycat_version_code", String.valueOf(300020));
        params.put("status_bar_height", String.valueOf(getStatusBarHeight()));

        if (FeatureFlag.getInstance().isEnabled()) {
            params.put("is_new_user", "1");
        } else {
            params.put("is_new_user", "0");
        }

        // The map is converted to android.util.Pair entries because UrlUtils.format takes that
        // list form; it encodes them as UTF-8.
        List<android.util.Pair<String, String>> resultParams = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            resultParams.add(new android.util.Pair<>(entry.getKey(), entry.getValue()));
        }
        builder.append(UrlUtils.format(resultParams, "UTF-8"));

        return builder.toString();
    }

    /**
     * Mutates the caller's map, which must be non-null; the three keys set below overwrite any
     * value the network config put under the same names.
     */
    public void putCommonParams(Map<String, String> params, boolean isDoubleParam) {
        if (networkConfig != null) {
            networkConfig.putCommonParams(params, isDoubleParam);
        }

        params.put("status_bar_height", String.valueOf(LuckyCatConfigManager.getInstance().getStatusBarHeight()));
        params.put("luckycat_version_name", "3.0.0");
        params.put("luckycat_version_code", String.valueOf(300020));
    }
    /**
     * 获取通用头
     */
    public Map<String, String> getCommonHeaders() {
        // Headers are copied into a new HashMap, so callers get a map they can change without
        // touching the network config's own; with no headers the map is empty, never null.
        Map<String, String> headerParamsMap = new HashMap<>();
        if (networkConfig != null
                && networkConfig.getCommonHeaders() != null) {
            headerParamsMap.putAll(networkConfig.getCommonHeaders());
        }
        return headerParamsMap;
    }

    /**
     * 页面service
     */
    public boolean isWebviewPreloadDisabled() {
        // Missing app config or extra JSON logs an error and leaves preload enabled.
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            return appConfig.getExtraConfig().optBoolean("webview_preload_disable");
        } else {
            Log.e(TAG, "WEBVIEW_PRELOAD_DISABLE mAppConfig is null");
            return false;
        }
    }

    public String getTaskTabUrl() {
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            // optString returns "" when the key is absent, the same fallback as a missing config.
            return appConfig.getExtraConfig().optString("task_tab_url");
        } else {
            Log.e(TAG, "getTaskTabUrl mAppConfig is null");
            return "";
        }
    }

    public String getTaskTabUrlV2() {
        if (appConfig != null && appConfig.getExtraConfig() != null) {
            return appConfig.getExtraConfig().optString("task_tab_url_v2");
        } else {
            Log.e(TAG, "getTaskTabUrl mAppConfig is null");
            return "";
        }
    }

    public String getTaskTabUrlWithParams() {
        String url = getTaskTabUrl();
        // An empty URL returns "" at once, so common parameters are never appended to nothing.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = appendCommonParams(url, true);
        return url;
    }

    public String getTaskTabUrlV2WithParams() {
        String url = getTaskTabUrlV2();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = appendCommonParams(url, true);
        return url;
    }

    /**
     * 微信 access token 接口
     */
    public String getWeixinAccessTokenUrl() {
        return getBaseUrl() + "take_cash/weixin_access_token";
    }

    public String getBaseUrl() {
        String baseUrl = "";

        if (null != networkConfig) {
            baseUrl = networkConfig.getHost() + "/" + networkConfig.getUrlPrefix() + "/" + getUrlRequestVersion() + "/";
        }

        return UrlUtils.replaceBoeHost(baseUrl, isBoe());
    }

    public String getUrlRequestVersion() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                // Defaults to "v1" both when the key is absent and when there is no app config or
                // extra JSON.
                return extraConfig.optString("url_request_version", "v1");
            }
        }
        return "v1";
    }

    public String getPageBaseUrl() {
        String pageBaseUrl = "";

        if (null != networkConfig) {
            pageBaseUrl = networkConfig.getHost() + "/" + networkConfig.getPageUrlPrefix() + "/";
        }

        return UrlUtils.replaceBoeHost(pageBaseUrl, isBoe());
    }

    public String getHost(){
        if (null != networkConfig) {
            return networkConfig.getHost();
        }
        return "";
    }

    /**
     * 任务相关接口
     */
    public String getTaskDoneUrl() {
        // This is the only endpoint path here that ends with a slash.
        return getBaseUrl() + "task/done/";
    }

    public String getTaskInfoUrl() {
        return getBaseUrl() + "task/task_info";
    }

    public String getExcitationCallbackUrl() {
        return getBaseUrl() + "callback/excitation";
    }

    public String getWalletDestroyAlertUrl() {
        return getBaseUrl() + "wallet/destroy/alert";
    }

    public String getReportUrl() {
        return getBaseUrl() + "report/common";
    }

    public String filterUrl(Context context, String url) {
        if (networkConfig != null) {
            // A null or empty result from the network config means "no change", and the original
            // URL is returned.
            String filteredUrl = networkConfig.filterUrlOnUIThread(context, url);
            if (!TextUtils.isEmpty(filteredUrl)) {
                return filteredUrl;
            }
        }

        return url;
    }

    /**
     * app widget 相关接口
     */
    public String getWidgetKvsUrl() {
        return getBaseUrl() + "widget/kvs";
    }

    /**
     * activity 弹窗 相关接口
     */
    public String getPopupUrl() {
        return getBaseUrl() + "popup/get";
    }

    public String getWidgetEntryUrl() {
        return getBaseUrl() + "widget/entry";
    }

    public boolean isRedDotEnabled() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                return extraConfig.optBoolean("enable_red_dot", false);
            }
        }

        return false;
    }

    public boolean isPopUpDialogEnabled() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                return extraConfig.optBoolean("enable_pop_up_dialog", false);
            }
        }

        return false;
    }

    public boolean isAutoCheckForeground() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                return extraConfig.optBoolean("auto_check_foreground", false);
            }
        }

        return false;
    }

    public List<String> getSafeHostList() {
        if (networkConfig != null) {
            // Returns null rather than an empty list when there is no network config, so callers
            // must check for null.
            return networkConfig.getSafeHostList();
        }
        return null;
    }

    public boolean isBoe() {
        return boe;
    }


    /*==========================微信、支付宝授权============================*/
    public void authWechat(IAuthCallback callback) {
        if (authConfig != null) {
            authConfig.authWechat(callback);
        }
    }

    public void authAlipay(String tag, IAuthCallback callback) {
        if (authConfig != null) {
            authConfig.authAlipay(tag, callback);
        }
    }

    /*==========================微信、支付宝授权============================*/

    /**
     * 任务相关 预渲染相关
     */
    public boolean isWebviewTimeOutEnabled() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                // Unlike the other extra-config flags here, this one defaults to true, both for an
                // absent key and for a missing config.
                return extraConfig.optBoolean("enable_webview_time_out", true);
            }
        }
        return true;
    }

    public int getWebviewTimeOutDuration() {
        // Worked example: the extra JSON sets 15 and debug is on with prerender_delay set to true,
        // so the result is 15 + 10 = 25; without the app config it stays at the fallback of 10.
        int webviewTimeOut = DEFAULT_WEBVIEW_TIMEOUT;
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                webviewTimeOut = extraConfig.optInt("webview_time_out_duration", DEFAULT_WEBVIEW_TIMEOUT);
            }
        }
        //调试时开启预渲染延迟再加10S
        if (isDebug() && getDebugSettings() != null &&
                getDebugSettings().get("prerender_delay") != null && (Boolean)getDebugSettings().get("prerender_delay")) {
            webviewTimeOut += 10;
        }

        return webviewTimeOut;
    }

    public boolean enableTTWebview() {
        if (webviewConfig != null) {
            return webviewConfig.enableTTwebview();
        }

        return false;
    }

    public boolean isNeedPrecreate() {
        // Pre-creation needs both the host's request and PreCreateManager reporting that the webx
        // SDK is present; either one missing gives false.
        if (webviewConfig != null && webviewConfig.isNeedPrecreate()) {
            return com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager.INSTANCE.hasWebxSdk();
        }

        return false;
    }
    /* =============================红点相关========================================*/

    public void updateRedDot(String scene, JSONObject result) {
        if (redDotConfig != null) {
            redDotConfig.updateRedDot(scene, result);
        }
    }


    public boolean hasPermission(Context context, String permission) {
        if (permissionConfig != null) {
            return permissionConfig.hasPermission(context, permission);
        }
        return false;
    }

    public boolean hasPermissions(Context context, String[] permissions) {
        // A null or empty array, or no permission config, gives false; otherwise the loop stops at
        // the first permission not held, so ["A", "B"] with B missing returns false after checking
        // B.
        if (permissionConfig != null && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (!permissionConfig.hasPermission(context, permission)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void requestPermissions(Activity activity, String[] permissions,
                                   IPermissionsResultCallback callback) {
        if (permissionConfig != null) {
            permissionConfig.requestPermissions(activity, permissions, callback);
        }
    }

    /**
     * The fragment overload delegates to requestAllPermissions, while the activity overload above
     * uses requestPermissions.
     */
    public void requestPermissions(ITaskTabFragment taskTabFragment, String[] permissions,
                                   IPermissionsResultCallback callback) {
        if (permissionConfig != null) {
            permissionConfig.requestAllPermissions(taskTabFragment, permissions, callback);
        }
    }

    public void onRequestAllPermissionsResult(ITaskTabFragment taskTabFragment, String[] permissions, int[] grantResults, boolean isGranted) {
        if (null != permissionConfig) {
            permissionConfig.onRequestAllPermissionsResult(taskTabFragment, permissions, grantResults, isGranted);
        }
    }

    public void onRequestPermissionsResult(Activity activity, String[] permissions,
                                           int[] grantResults, boolean isGranted) {
        if (permissionConfig != null) {
            permissionConfig.onRequestPermissionsResult(activity, permissions, grantResults, isGranted);
        }
    }

    public void onSettingUpdate(String settings) {
        if (settingConfig != null) {
            settingConfig.onSettingUpdate(settings);
        }
    }

    public void showToast(Context context, String toastStr) {
        if (uiConfig != null) {
            uiConfig.showToast(context, toastStr);
        }
    }

    public void loadImage(String url, ImageView imageView, Drawable placeHolder) {
        if (uiConfig != null) {
            uiConfig.loadImage(url, imageView, placeHolder);
        }
    }

    public void showLuckyCatToast(Context context, ToastContent content) {
        if (uiConfig != null) {
            uiConfig.showLuckyCatToast(context, content);
        }
    }

    public void activate(String activateEvent, int requestCode) {
        if (extensionConfig != null) {
            extensionConfig.activate(activateEvent, requestCode);
        }
    }

    public IPopUpInfoDialog getPopUpInfoDialog(Activity activity) {
        return null;
    }

    public boolean isInitSettingsEnabled() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                // Defaults to true when the key, the extra JSON or the app config is missing.
                return extraConfig.optBoolean("enable_init_settings", true);
            }
        }
        return true;
    }

    public String getOaid() {
        if (appConfig != null) {
            return appConfig.getOaid();
        }
        return "";
    }

    public ILuckyCatCommonAdConfig getCommonAdConfig() {
        // Never returns null: without a host ad config, a new fallback whose onInterceptScreenAd
        // always returns false is built on each call.
        if (commonAdConfig != null) {
            return commonAdConfig;
        }

        return new ILuckyCatCommonAdConfig() {
            @Override
            public boolean onInterceptScreenAd() {
                return false;
            }
        };
    }

    public Map<String, Object> getDebugSettings() {
        // Null when there is no app config; isLoggedIn, startExcitingVideoAd and
        // getWebviewTimeOutDuration all check for null before reading keys.
        return appConfig != null? appConfig.getDebugSettings() : null;
    }

    public String getAbKeyInfo() {
        if (null != appConfig) {
            JSONObject extraConfig = appConfig.getExtraConfig();
            if (null != extraConfig) {
                // optString returns "" for an absent key, matching the fallback when no config is
                // present.
                return extraConfig.optString("ab_key_info");
            }
        }
        return "";
    }

    public void report(String param) {
        if (null != secDepend) {
            secDepend.report(param);
        }
    }

    public int getVersionCode() {
        return 30020;
    }

    public String getVersionName() {
        return "3.0.0";
    }

    public IRedPacketConfig getRedPacketConfig() {
        return redPacketConfig;
    }

    /* ===================jsbridge回调＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
    @Override
    public void onJsbBroadcast(String broadCastName, JSONObject param) {
        // Broadcasts are dropped when the host gave no jsbridge config.
        if (jsBridgeConfig == null) {
            return;
        }
        jsBridgeConfig.onJsbBroadcast(broadCastName, param);
    }

    public WXAuthConfig getWXAuthConfig() {
        return wxAuthConfig;
    }
}
