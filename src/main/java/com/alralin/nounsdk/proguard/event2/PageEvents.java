/*
 * Turns page, webview, dialog, ad and resource lifecycle callbacks into named analytics events.
 * Each report method assembles a JSONObject, usually a parsed copy of caller-supplied launch or
 * extra data plus fixed keys. It passes that object with a constant event name to dispatchEvent,
 * which forwards it to the config manager's onAppLogEvent and then logs it, but only in debug
 * mode. A JSONException is caught inside each builder, which prints it and dispatches whatever
 * params held at that moment; that may be null or only partly filled. getMimeType classifies
 * resource URLs for reportResourceLoad.
 */
package com.alralin.nounsdk.proguard.event2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PageInfo;
import com.bytedance.ug.sdk.luckycat.impl.browser.webview.PreCreateManager;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.alralin.nounsdk.proguard.adcontrol.ExperimentConfig;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PageEvents {


    /**
     * webview create开始
     *
     * @param startTime      时间戳
     * @param duration       耗时
     * @param startTotalTime 总耗时
     * @param extra          额外参数
     */
    public static void reportWebviewCreateStart(long startTime, long duration, long startTotalTime, JSONObject extra) {
        // After the three fixed keys are put, every key of extra is copied over them, so extra
        // {"duration":5} with duration 10 sends duration 5.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("duration", duration);
            params.put("total_duration", startTotalTime);
            params.put("timestamp", startTime);

            if (extra != null) {
                Iterator<String> iterator = extra.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, extra.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // dispatchEvent is called outside the try, so the event is sent even when building params
        // failed.
        dispatchEvent("ug_sdk_luckycat_webview_create_start", params);
    }


    /**
     * webview create结束
     *
     * @param endTime       结束时间戳
     * @param duration      耗时
     * @param endTotalTime  总耗时
     * @param ext           额外参数
     */
    public static void reportWebviewCreateEnd(long endTime, long duration, long endTotalTime, JSONObject ext) {
        // Builds params exactly like reportWebviewCreateStart, with extra keys again overriding
        // duration, total_duration and timestamp; only the event name differs.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("duration", duration);
            params.put("total_duration", endTotalTime);
            params.put("timestamp", endTime);

            if (ext != null) {
                Iterator<String> iterator = ext.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, ext.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_create_end", params);
    }


    /**
     * webview load开始
     *
     * @param startLoadTime      时间戳
     * @param duration           耗时
     * @param startLoadTotalTime 总耗时
     * @param ext                额外参数
     */
    public static void reportWebviewLoadStart(long startLoadTime, long duration, long startLoadTotalTime, JSONObject ext) {
        // Same layout as the create start and end reports, sent under the load start event name.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("duration", duration);
            params.put("total_duration", startLoadTotalTime);
            params.put("timestamp", startLoadTime);

            if (ext != null) {
                Iterator<String> iterator = ext.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, ext.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_load_start", params);
    }


    /**
     * webview创建耗时
     *
     * @param webView  WebView实例
     * @param duration 耗时
     */
    public static void reportWebviewCreateTime(WebView webView, long duration, JSONObject launchInfo) {
        // Copies launchInfo through its string form so the added keys never modify the caller's
        // object. It then records two flags as 1 or 0: the config manager's webview switch, and
        // whether PreCreateManager reports this WebView as pre-created.
        JSONObject params = null;
        try {
            params = new JSONObject(launchInfo.toString());
            params.put("duration", duration);
            params.put("is_ttwebview", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            params.put("is_precreate", PreCreateManager.INSTANCE.isPreCreated(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_create_time", params);
    }


    /**
     * 页面开始加载
     */
    public static void reportPageLoadStart(JSONObject params) {
        // Reassigns the parameter to a parsed copy; if parsing throws a JSONException, the event
        // is still dispatched, but with null params.
        try {
            params = new JSONObject(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_load_start", params);
    }

    /**
     * 页面加载结束
     *
     * @param isSuccess      是否成功
     * @param errorCode      错误码
     * @param pageLoadEndDur 耗时
     * @param extra          附加信息
     */
    public static void reportPageLoadEnd(boolean isSuccess, int errorCode, long pageLoadEndDur, JSONObject extra) {
        JSONObject params = null;

        try {
            // The copy is taken first and the fixed keys are put after it, so is_succ (the string
            // "succ" or "fail"), error_code and duration replace same-named keys from extra.
            params = new JSONObject(extra.toString());
            params.put("is_succ", isSuccess ? "succ" : "fail");
            params.put("error_code", errorCode);
            params.put("duration", pageLoadEndDur);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_load_end", params);
    }


    /**
     * 页面加载--上报耗时数据
     *
     * @param isSuccess         是否成功
     * @param errorCode         错误码
     * @param pageLoadDuration  整体耗时
     * @param extra             附加信息
     * @param pageInfo          页面各阶段耗时信息
     */
    public static void reportPageLoadDuration(boolean isSuccess, int errorCode, long pageLoadDuration, JSONObject extra, PageInfo pageInfo) {
        JSONObject params = null;

        try {
            // Like reportPageLoadEnd, the copy of extra comes first, so the three fixed keys
            // override it.
            params = new JSONObject(extra.toString());
            params.put("is_succ", isSuccess ? "succ" : "fail");
            params.put("error_code", errorCode);
            params.put("duration", pageLoadDuration);

            // Stage timings are read only when pageInfo is non-null. The five per-stage durations
            // are added for successful loads only, while page_load_duration and the abnormal flag
            // are added for failures too.
            if (pageInfo != null) {

                if (isSuccess) {
                    // Each put copies a public field of pageInfo into a key with a different name;
                    // for example, loadResourceDuration becomes client_load_url_duration.
                    params.put("client_load_url_duration", pageInfo.loadResourceDuration);
                    params.put("fe_load_url_duration", pageInfo.resourceSuccessDuration);
                    params.put("load_template_duration", pageInfo.loadTemplateDuration);
                    params.put("load_resource_duration", pageInfo.templateToResourceDuration);
                    params.put("pre_load_url_duration", pageInfo.startLoadUrlDuration);
                }
                params.put("page_load_duration", pageInfo.pageLoadDuration);
                //是否发生异常
                params.put("is_occur_error", pageInfo.abnormal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_load_duration", params);
    }


    /**
     * 页面加载url
     */
    public static void reportPageLoadUrl(JSONObject extra) {
        // Sends a parsed copy of extra unchanged; a parse failure sends null params.
        JSONObject params = null;
        try {
            params = new JSONObject(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_load_url", params);
    }

    /**
     * 页面加载错误开始
     *
     * @param extra          附加信息
     */
    public static void reportPageLoadErrorStart(JSONObject extra) {
        // Same copy-or-null pattern as reportPageLoadUrl, under the load error start event.
        JSONObject params = null;
        try {
            params = new JSONObject(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_load_error_start", params);
    }

    /**
     * 页面错误页展示
     *
     * @param errorCode      错误码
     * @param extra          附加信息
     */
    public static void reportPageErrorShow(int errorCode, JSONObject extra) {
        JSONObject params = null;
        try {
            // If the copy throws, params stays null and error_code is never added; the event is
            // still sent.
            params = new JSONObject(extra.toString());
            params.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_error_page_show", params);
    }


    /**
     * 页面错误页点击
     *
     * @param errorCode      错误码
     * @param extra          附加信息
     */
    public static void reportPageErrorClick(int errorCode, JSONObject extra) {
        JSONObject params = null;
        try {
            params = new JSONObject(extra.toString());
            params.put("error_code", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_error_page_click", params);
    }

    /**
     * 页面展示成功耗时
     *
     * @param duration       耗时
     * @param extra          额外参数
     */
    public static void reportPageShowSuccess(long duration, JSONObject extra) {

        JSONObject params = null;
        try {
            // duration replaces any duration key carried in extra.
            params = new JSONObject(extra.toString());
            params.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_show_success", params);
    }


    /**
     * 其它弹窗--展示
     *
     * @param key      弹窗key
     */
    public static void reportOtherDialogShow(String key) {

        // params is created outside the try, so the three dialog events always carry an object.
        // Android's JSONObject.put removes the mapping for a null value, so a null dialog key
        // sends an empty object.
        JSONObject params = new JSONObject();

        try {
            params.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_other_dialog_show", params);
    }


    /**
     * 其它弹窗--关闭
     *
     * @param key      弹窗key
     */
    public static void reportOtherDialogClose(String key) {

        JSONObject params = new JSONObject();

        try {
            params.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_other_dialog_close", params);
    }


    /**
     * 其它弹窗--点击
     *
     * @param key    弹窗key
     */
    public static void reportOtherDialogClick(String key) {

        JSONObject params = new JSONObject();

        try {
            params.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_other_dialog_click", params);
    }


    /**
     * hook native开始
     */
    public static void reportPageHookNativeStarted(JSONObject extra) {
        JSONObject params = null;
        try {
            // Both hook native reports pass a parsed copy of extra, or null if parsing fails.
            params = new JSONObject(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_hook_native_started", params);
    }

    /**
     * hook native结束
     */
    public static void reportPageHookNativeFinished(JSONObject extra) {
        JSONObject params = null;
        try {
            params = new JSONObject(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_hook_native_finished", params);
    }

    //上报webview中遇到错误
    public static void reportWebviewReceivedError(WebView webView, int errorCode, String failingUrl, JSONObject parseUri) {
        JSONObject params = null;
        try {
            // failingUrl is stored under error_msg; the two 0/1 flags are computed the same way as
            // in reportWebviewCreateTime.
            params = new JSONObject(parseUri.toString());
            params.put("error_code", errorCode);
            params.put("error_msg", failingUrl);
            params.put("is_ttwebview", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            params.put("is_precreate", PreCreateManager.INSTANCE.isPreCreated(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_on_received_error", params);
    }

    //上报webview中遇到低版本错误
    public static void reportWebviewReceivedLowError(WebView webView, int errorCode, String failingUrl, JSONObject parseUri) {
        JSONObject params = null;

        try {
            // Builds the same params as reportWebviewReceivedError; only the event name differs.
            params = new JSONObject(parseUri.toString());
            params.put("error_code", errorCode);
            params.put("error_msg", failingUrl);
            params.put("is_ttwebview", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            params.put("is_precreate", PreCreateManager.INSTANCE.isPreCreated(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_on_received_low_error", params);

    }

    public static void reportWebviewSslError(WebView webView, int errorCode, JSONObject parseUri) {
        JSONObject params = null;

        try {
            // Unlike the received-error reports, no URL or message is added here, only error_code
            // and the two flags.
            params = new JSONObject(parseUri.toString());
            params.put("error_code", errorCode);
            params.put("is_ttwebview", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            params.put("is_precreate", PreCreateManager.INSTANCE.isPreCreated(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_on_ssl_error", params);
    }

    public static void reportWebviewHttpError(WebView webView, int errorCode, JSONObject launchInfo) {
        JSONObject params = null;

        try {
            // Takes launchInfo as the base object, but otherwise builds the same keys as
            // reportWebviewSslError.
            params = new JSONObject(launchInfo.toString());
            params.put("error_code", errorCode);
            params.put("is_ttwebview", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            params.put("is_precreate", PreCreateManager.INSTANCE.isPreCreated(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_webview_on_http_error", params);
    }

    public static void reportPageLoadingShow(JSONObject parseUri) {
        JSONObject params = null;
        try {
            params = new JSONObject(parseUri.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            params = null;
        }
        dispatchEvent("ug_sdk_luckycat_page_loading_show", params);
    }


    public static void reportPageLoadingDismiss(long startLoadingTime, String type, JSONObject extra) {
        JSONObject params = null;

        try {
            // The value passed as startLoadingTime is written under duration, next to
            // dismiss_reason taken from type.
            params = new JSONObject(extra.toString());
            params.put("dismiss_reason", type);
            params.put("duration", startLoadingTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_loading_dismiss", params);
    }

    public static void reportPageLoadingDuration(long startLoadingTime, String type, JSONObject extra) {
        JSONObject params = null;

        try {
            // Same two keys as reportPageLoadingDismiss put in the opposite order, which does not
            // change the resulting object; only the event name differs.
            params = new JSONObject(extra.toString());
            params.put("duration", startLoadingTime);
            params.put("dismiss_reason", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_loading_duration", params);
    }

    /**
     * The event reaches onAppLogEvent before the debug log is written, and params may be null when
     * a builder failed.
     */
    public static void dispatchEvent(String event, JSONObject params) {
        LuckyCatConfigManager.getInstance().onAppLogEvent(event, params);
        logEvent(event, params);
    }

    private static void logEvent(String event, JSONObject params) {
        try {
            // Logs only when the config manager reports debug mode and the event name is non-null.
            // Any Throwable, including one from calling toString on null params, is caught and
            // logged under "PL".
            if (!LuckyCatConfigManager.getInstance().isDebug()) {
                return;
            }
            if (event == null) {
                return;
            }
            Logger.d("LuckyCatSdkAppLog: event:" + event, ", data: " + params.toString());
        } catch (Throwable e) {
            Logger.d("PL", e.getMessage(), e);
        }
    }

    public static void reportResourceLoad(WebView webView, String resFrom, String resUrl, String currentURL, JSONObject extra) {
        // The initial empty object is what gets sent if extra cannot be parsed. A
        // MalformedURLException after the first puts sends res_from, res_type and res_url, but no
        // host, path or current url.
        JSONObject params = new JSONObject();
        try {
            params = new JSONObject(extra.toString());

            params.put("res_from", resFrom);

            String type = getMimeType(resUrl);

            params.put("res_type", type);

            params.put("res_url", resUrl);

            if (UriUtils.isHttpUrl(resUrl)) {
                URL url = new URL(resUrl);
                params.put("res_host", url.getHost());
                params.put("res_path", url.getPath());
            }
            params.put("url", currentURL);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        dispatchEvent("ug_sdk_luckycat_page_get_resource", params);
    }

    /**
     * Resolves a type in three steps: first a configured suffix table, then a built-in table of
     * common extensions checked with case-sensitive endsWith, then the raw extension from the URI
     * path, and finally "unknown".
     */
    public static String getMimeType(String resUrl) {
        String type = "";

        try {
            // configured suffix -> mime type mapping takes precedence
            Set<String> strings = ExperimentConfig.INSTANCE.getExtensionToMimeType().keySet();
            // The first suffix in the set's iteration order that resUrl ends with wins. Any
            // Throwable while reading the table is swallowed, which leaves type empty and falls
            // through to the built-in table.
            for (String suffix : strings) {
                if (resUrl.endsWith(suffix)) {
                    type = ExperimentConfig.INSTANCE.getExtensionToMimeType().get(suffix);
                    break;
                }
            }
        } catch (Throwable e) {

        }

        if (!type.isEmpty()) {
            return type;
        }

        // Matching is on the whole string, so a query or fragment defeats it: app.js?v=2 and
        // LOGO.PNG both miss every branch and reach the path-based fallback.
        if (resUrl.endsWith(".js")) {
            type = "application/x-javascript";
        } else if (resUrl.endsWith(".css")) {
            type = "text/css";
        } else if (resUrl.endsWith(".html")) {
            type = "text/html";
        } else if (resUrl.endsWith(".ico")) {
            type = "image/x-icon";
        } else if (resUrl.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (resUrl.endsWith(".jpg")) {
            type = "image/jpeg";
        } else if (resUrl.endsWith(".png")) {
            type = "image/png";
        } else if (resUrl.endsWith(".gif")) {
            type = "image/gif";
        } else if (resUrl.endsWith(".woff")) {
            type = "font/woff";
        } else if (resUrl.endsWith(".svg")) {
            type = "image/svg+xml";
        } else if (resUrl.endsWith(".ttf")) {
            type = "font/ttf";
        } else if (resUrl.endsWith(".mp3")) {
            type = "audio/mpeg";
        } else if (resUrl.endsWith(".mp4")) {
            type = "audio/mp4";
        } else if (resUrl.endsWith(".ogg")) {
            type = "audio/vorbis";
        } else if (resUrl.endsWith(".json")) {
            type = "application/json";
        } else {
            String path = Uri.parse(resUrl).getPath();

            if (!TextUtils.isEmpty(path)) {
                int index = path.lastIndexOf(".");
                if (index >= 0 && index < resUrl.length() - 1) {
                    return path.substring(index + 1);
                }
            }
            type = "unknown";
        }
        return type;
    }

    /**
     * The fixed url, path, host, check_type and visiblity_status keys are put first, and any key
     * in extra overrides them.
     */
    public static void reportPageVisible(String url, String urlLocalPath, String host, int checkType, int visiblityStatus, JSONObject extra) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("url", url);
            params.put("path", urlLocalPath);
            params.put("host", host);
            params.put("check_type", checkType);
            params.put("visiblity_status", visiblityStatus);

            if (extra != null) {
                Iterator<String> iterator = extra.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, extra.get(key));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_page_visible", params);

        // Written through android.util.Log after dispatch, independent of the debug flag that
        // gates logEvent.
        Log.i("visible_log", "ug_sdk_luckycat_page_visible " + visiblityStatus);
    }

    public static void reportPageVisibilityChange(String url, String urlLocalPath, String host, int visibilityStatusFrom, int visibilityStatusTo, JSONObject extra) {
        JSONObject params = null;

        try {
            // Same merge rule as reportPageVisible, recording the from and to visibility states.
            params = new JSONObject();
            params.put("url", url);
            params.put("path", urlLocalPath);
            params.put("host", host);
            params.put("visibility_from", visibilityStatusFrom);
            params.put("visibility_to", visibilityStatusTo);

            if (extra != null) {
                Iterator<String> iterator = extra.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    params.put(key, extra.get(key));
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This event name is sent as is, without the ug_sdk_luckycat_ prefix that every other
        // event here carries.
        dispatchEvent("page_visibility_change", params);
        Log.i("visible_log", "page_visibility_change" + visibilityStatusFrom + " " + visibilityStatusTo);
    }


    public static void reportAdLoad(String urlPath, String type) {
        // The four ad reports build small fixed objects and, like the visibility reports, also
        // write a visible_log line after dispatch whatever the debug setting.
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("path", urlPath);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_ad_load", params);

        Log.i("visible_log", "ug_sdk_luckycat_ad_load " + urlPath);
    }

    public static void reportAdLoadResult(String urlPath, boolean loadResult, long time, String type) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("path", urlPath);
            // result is stored as a JSON boolean and time as a number, unlike is_succ in the page
            // load reports, which is a string.
            params.put("time", time);
            params.put("result", loadResult);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_ad_load_result", params);

        Log.i("visible_log", "ug_sdk_luckycat_ad_load_result " + urlPath + " " + time);
    }


    public static void reportAdIntercept(String urlPath) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("path", urlPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_ad_intercept", params);
        Log.i("visible_log", "ug_sdk_luckycat_ad_intercept " + urlPath);
    }


    public static void reportAdInterceptResult(String urlPath) {
        JSONObject params = null;

        try {
            params = new JSONObject();
            params.put("path", urlPath);
            // result is always true here; only reportAdLoadResult sends a caller-chosen result.
            params.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_ad_intercept_result", params);
        Log.i("visible_log", "ug_sdk_luckycat_ad_intercept_result " + urlPath);
    }

    public static void reportResourceLoaded(WebView webView, String url, String message, String moduleName, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            // A null extra is accepted here and starts from an empty object; with a non-null
            // extra, a JSONException leaves the empty object created above.
            params = extra != null ? new JSONObject(extra.toString()) : new JSONObject();
            params.put("resource_url", url);
            params.put("message", message);
            params.put("module_name", moduleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent("ug_sdk_luckycat_resource_loaded", params);
    }

    /**
     * This reportResourceLoad overload takes no WebView and shares resourceParams with
     * reportResourceError, so both events carry identical keys.
     */
    public static void reportResourceLoad(String url, String path, String host, int state, int loginTimeout, JSONObject extra) {
        dispatchEvent("ug_sdk_luckycat_resource_load", resourceParams(url, path, host, state, loginTimeout, extra));
    }

    public static void reportResourceError(String url, String path, String host, int state, int loginTimeout, JSONObject extra) {
        dispatchEvent("ug_sdk_luckycat_resource_error", resourceParams(url, path, host, state, loginTimeout, extra));
    }

    /**
     * Fixed keys are put after the copy, so extra {"state":9} with state 1 sends state 1; a null
     * extra yields just the five fixed keys.
     */
    private static JSONObject resourceParams(String url, String path, String host, int state, int loginTimeout, JSONObject extra) {
        JSONObject params = new JSONObject();
        try {
            params = extra != null ? new JSONObject(extra.toString()) : new JSONObject();
            params.put("resource_url", url);
            params.put("resource_path", path);
            params.put("resource_host", host);
            params.put("state", state);
            params.put("login_timeout", loginTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
