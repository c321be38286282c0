/*
 * Follows one WebView page through its lifecycle: WebView creation, load start, loadUrl, template
 * and resource stages, loading UI, errors and the final show. It keeps all of this in a single
 * PageInfo. Each callback stamps times into that PageInfo, logs, and reports an event through
 * PageEvents, attaching a fresh JSON object from buildCommonParams. Durations depend on call
 * order: onWebViewCreateStart must precede onWebViewCreated, and onPageLoadStart must precede
 * loadUrl and the end callbacks, because later stamps subtract earlier ones. A static flag shared
 * by every instance records whether any WebView has been created yet.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;
import com.alralin.nounsdk.proguard.event2.PageEvents;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPageMonitor {

    private final static String TAG = "UG_SDK_LUCKYCAT_PAGE_HOOK_TAG";

    /**
     * Shared across all monitors: true until the first onWebViewCreated in the process, and copied
     * into pageInfo.firstCreate by initPage.
     */
    private static boolean firstPageCreate = true;


    /**
     * Assigned in onWebViewCreated; the URL-based resource reports stay silent until it is
     * non-null.
     */
    private WebView webView;

    /**
     * Assigned only in onPageLoadStart, so onNativeHookFinish needs at least one onPageLoadStart
     * before it, because previousPage is null until then.
     */
    private PageInfo previousPage;

    public PageInfo pageInfo = new PageInfo();


    /**
     * 初始化WebViewPage
     *
     * @param url        页面地址
     * @param tabPage    是否为tab页面
     * @param covertType 容器类型
     * @param reason     加载原因
     */
    public void initPage(String url, boolean tabPage, ContainerType covertType, PageLoadReason reason) {
        // Sets only the page identity fields and no timestamps; onPageLoadStart later overwrites
        // url and loadReason again.
        pageInfo.url = url;
        pageInfo.loadReason = reason;
        pageInfo.containerType = covertType;
        pageInfo.pageLoadType = getTabLoadParam(tabPage);
        // Captures the static flag at this moment, so only pages initialised before any WebView
        // finished creation get firstCreate true.
        pageInfo.firstCreate = firstPageCreate;
        pageInfo.tabPage = tabPage;

    }

    /**
     * Non-tab pages return at once without touching preferences. For tab pages, the stored
     * "first_load_task_tab" flag, which defaults to true, is switched to false the first time it
     * is read as true.
     */
    private String getTabLoadParam(boolean tabPage) {
        String pageLoadType = "";
        if (!tabPage) {
            return pageLoadType;
        } else {
            boolean taskTabFirstLoadUrl = SharePrefHelper.getInstance().getPref("first_load_task_tab", true);
            if (taskTabFirstLoadUrl) {
                SharePrefHelper.getInstance().setPref("first_load_task_tab", false);
                pageLoadType = "";
            } else {
                pageLoadType = "";
            }
        }
        return pageLoadType;
    }

    /**
     * 页面开始加载
     *
     * @param url        加载的地址
     * @param loadReason 加载原因
     */
    public void onPageLoadStart(String url, PageLoadReason loadReason) {
        // This is the same object as pageInfo, so the check below reads the loading flag left by
        // the last load, which only onPageShowSuccess or onErrorPageShow clear.
        previousPage = pageInfo;
        if (previousPage.loading) {
            JSONObject errorTabJson = buildCommonParams(previousPage);
            try {
                // loadReason must be non-null here; a null would throw a NullPointerException,
                // which the JSONException handler does not catch.
                errorTabJson.put("error_load_reason", loadReason.label);
            } catch (JSONException e) {
                Logger.e(TAG, e.getMessage(), e);
            }
            Logger.i(TAG, "ug_sdk_luckycat_page_load_error_start;common_params:" + errorTabJson);
            PageEvents.reportPageLoadErrorStart(errorTabJson);
        }

        pageInfo.loadReason = loadReason;
        pageInfo.url = url;
        // Base stamp for every PageInfo duration and for the durations computed in onPageLoadEnd
        // and onPageShowSuccess.
        pageInfo.pageLoadStartTimestamp = System.currentTimeMillis();
        pageInfo.pageOut = false;
        pageInfo.loading = true;

        // A "tab_first" load type carries over only into a TAB_CLICK load; any other reason clears
        // it.
        if (pageInfo.pageLoadType.equals("tab_first") && PageLoadReason.TAB_CLICK != loadReason) {
            pageInfo.pageLoadType = "";
        }

        Logger.i(TAG, "ug_sdk_luckycat_page_load_start_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadStart(buildCommonParams(pageInfo));
    }

    /**
     * 页面加载结束
     *
     * @param isSuccess 是否加载成功
     * @param errorCode 错误码
     */
    public void onPageLoadEnd(boolean isSuccess, int errorCode) {
        if (pageInfo != null) {
            // PageInfo fills its stage durations first. buildCommonParams does not include them,
            // but reportPageLoadDuration passes the PageInfo itself so they can be reported.
            pageInfo.onPageLoadEnd(isSuccess);
        }
        long finishTimestamp = System.currentTimeMillis();
        // Example: a start at 10000 and an end at 12500 give 2500. Without an earlier
        // onPageLoadStart the start stamp is 0, and the duration equals the current epoch time.
        long duration = finishTimestamp - pageInfo.pageLoadStartTimestamp;
        Logger.i(TAG, "ug_sdk_luckycat_page_load_end_;isSuccess:" + isSuccess + ";errorCode:" + errorCode + ";duration:" + duration + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadEnd(isSuccess, errorCode, duration, buildCommonParams(pageInfo));
        reportPageLoadDuration(isSuccess, errorCode, duration);

    }

    private void reportPageLoadDuration(boolean isSuccess, int errorCode, long duration) {
        Logger.i(TAG, "ug_sdk_luckycat_page_load_duration_;duration:" + duration + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadDuration(isSuccess, errorCode, duration, buildCommonParams(pageInfo), pageInfo);
    }

    /**
     * 页面实际loadUrl
     *
     * @param url url地址
     */
    public void loadUrl(String url) {
        if (pageInfo != null) {
            // Records the resource stamps and the one-shot startLoadUrlTimestamp before the events
            // below read them.
            pageInfo.onResourceLoad();
        }
        Logger.i(TAG, "ug_sdk_luckycat_page_load_url_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadUrl(buildCommonParams(pageInfo));
        // Both intervals end at this loadUrl. Example: creation at 1000, ready at 1300 and loadUrl
        // at 1800 give 500 from ready and 800 from creation.
        PageEvents.reportWebviewLoadStart(pageInfo.lastResourceTimestamp, pageInfo.lastResourceTimestamp - pageInfo.webViewReadyTimestamp, pageInfo.lastResourceTimestamp - pageInfo.webViewCreateTimestamp, buildCommonParams(pageInfo));
    }

    /**
     * 页面错误页展示
     *
     * @param errorCode webview加载错误码
     */
    public void onErrorPageShow(int errorCode) {
        Logger.i(TAG, "ug_sdk_luckycat_page_error_page_show_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageErrorShow(errorCode, buildCommonParams(pageInfo));
        // The end event is sent before loading is cleared, so its params still carry
        // loading_status 1.
        onPageLoadEnd(false, errorCode);
        pageInfo.loading = false;
    }

    /**
     * h5页面展示成功
     */
    public void onPageShowSuccess() {
        long finishTimestamp = System.currentTimeMillis();
        // Computed on its own, a moment before onPageLoadEnd computes its own duration from the
        // same start stamp.
        long duration = finishTimestamp - pageInfo.pageLoadStartTimestamp;
        Logger.i(TAG, "ug_sdk_luckycat_page_show_success;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageShowSuccess(duration, buildCommonParams(pageInfo));
        onPageLoadEnd(true, 0);
        // Clearing loading afterwards means the next onPageLoadStart will not report an error
        // start for this page.
        pageInfo.loading = false;
    }

    /**
     * 错误页面被点击
     *
     * @param errorCode 错误码
     */
    public void onErrorPageClick(int errorCode) {
        Logger.i(TAG, "ug_sdk_luckycat_page_error_page_click_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageErrorClick(errorCode, buildCommonParams(pageInfo));
    }

    /**
     * native hook 开始
     *
     * @param url h5地址
     */
    public void onNativeHookStart(String url) {
        Logger.i(TAG, "ug_sdk_luckycat_page_hook_native_started_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageHookNativeStarted(buildCommonParams(pageInfo));
    }

    /**
     * native hook 结束，上一个页面仍在加载时上报上一个页面的参数
     *
     * @param url h5地址
     */
    public void onNativeHookFinish(String url) {
        // Uses previousPage while its loading flag is set, otherwise pageInfo.
        PageInfo currentPageInfo = previousPage.loading ? previousPage : pageInfo;
        Logger.i(TAG, "ug_sdk_luckycat_page_hook_native_finished_;common_params:" + buildCommonParams(currentPageInfo));
        PageEvents.reportPageHookNativeFinished(buildCommonParams(currentPageInfo));
    }

    /**
     * webview创建开始，用于统计webview的创建时间
     */
    public void onWebViewCreateStart() {
        Logger.i(TAG, "ug_sdk_luckycat_webview_create_start_;common_params:" + buildCommonParams(pageInfo));
        long startTimestamp = System.currentTimeMillis();
        // Base for the creation duration in onWebViewCreated and for the webview_start_timestamp
        // param.
        pageInfo.webViewCreateTimestamp = startTimestamp;
        // Both durations are 0 because creation has only just started.
        PageEvents.reportWebviewCreateStart(startTimestamp, 0, 0, buildCommonParams(pageInfo));
    }

    /**
     * webview创建结束，此时webview已经准备好
     *
     * @param webView     创建完成的webview
     * @param preNewWebView 是否使用预新建
     */
    public void onWebViewCreated(WebView webView, boolean preNewWebView) {
        long endTimestamp = System.currentTimeMillis();
        this.webView = webView;
        // This log is built before precreated and the ready stamp are updated, while the reports
        // below see the new values.
        Logger.i(TAG, "ug_sdk_luckycat_webview_create_start_end_;common_params:" + buildCommonParams(pageInfo));
        pageInfo.precreated = preNewWebView;
        pageInfo.webViewReadyTimestamp = endTimestamp;
        // Example: a creation start at 1000 and the created callback at 1240 give 240, which is
        // also sent twice in the end event below.
        reportWebViewCreateTime(webView, endTimestamp - pageInfo.webViewCreateTimestamp);
        PageEvents.reportWebviewCreateEnd(endTimestamp, endTimestamp - pageInfo.webViewCreateTimestamp, endTimestamp - pageInfo.webViewCreateTimestamp, buildCommonParams(pageInfo));
        // Cleared for every monitor, so later initPage calls record firstCreate false.
        firstPageCreate = false;
    }

    /**
     * 上报webview创建时间
     *
     * @param webView  创建完成的webview
     * @param duration 创建时间
     */
    private void reportWebViewCreateTime(WebView webView, long duration) {
        Logger.i(TAG, "ug_sdk_luckycat_webview_create_time_;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportWebviewCreateTime(webView, duration, buildCommonParams(pageInfo));
    }


    /**
     * 资源加载错误
     *
     * @param webView       webview
     * @param request       request
     * @param WebResourceError error
     */
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError WebResourceError) {
        int errorCode = -1;
        String errorMSG = "";
        // getErrorCode and getDescription exist on WebResourceError only from API 23 (M), so older
        // devices or a null error report -1 and an empty message.
        if (WebResourceError != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorCode = WebResourceError.getErrorCode();
            errorMSG = (WebResourceError.getDescription().toString());
        }
        Logger.i(TAG, "ug_sdk_luckycat_webview_on_received_error;error_code: " + errorCode + ";error_msg:" + errorMSG + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportWebviewReceivedError(webView, errorCode, errorMSG, buildCommonParams(pageInfo));


    }

    /**
     * http错误
     *
     * @param webView          webView
     * @param request          request
     * @param webResourceResponse response
     */
    public void onHttpError(WebView webView, WebResourceRequest request, WebResourceResponse webResourceResponse) {
        int errorCode = -1;
        // getStatusCode exists only from API 21 (LOLLIPOP); below that, or with no response, -1 is
        // reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && webResourceResponse != null) {
            errorCode = webResourceResponse.getStatusCode();
        }
        Logger.i(TAG, "ug_sdk_luckycat_webview_on_http_error_;error_code:" + errorCode + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportWebviewHttpError(webView, errorCode, buildCommonParams(pageInfo));
    }

    /**
     * webview资源加载低级错误
     *
     * @param webView    webView
     * @param errorCode  errorCode web errorcode
     * @param descriptor error description
     * @param url        url
     */
    public void onReceivedLowError(WebView webView, int errorCode, String descriptor, String url) {
        Logger.i(TAG, "ug_sdk_luckycat_webview_on_received_low_error_;error_code:" + errorCode + "; error_msg:" + descriptor + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportWebviewReceivedLowError(webView, errorCode, descriptor, buildCommonParams(pageInfo));
    }


    /**
     * webview资源加载https证书错误
     *
     * @param webView      webView
     * @param sslErrorHandler sslErrorHandler
     * @param sslError        sslError
     */
    public void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        int sslErrorCode = -1;
        if (sslError != null) {
            // getPrimaryError gives the most severe SSL error; a null error reports -1.
            sslErrorCode = sslError.getPrimaryError();
        }
        Logger.i(TAG, "ug_sdk_luckycat_webview_on_ssl_error_;error_code:" + sslErrorCode + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportWebviewSslError(webView, sslErrorCode, buildCommonParams(pageInfo));
    }

    /**
     * 资源加载进度
     *
     * @param webView  webView
     * @param progress 进度值
     */
    public void onProgressChanged(WebView webView, int progress) {
        int[] progressArray = {};

        for (int i = 0; i < progressArray.length; i += 1) {
            if (progressArray[i] == progress) {
                Logger.i(TAG, "ug_sdk_luckycat_webview_on_progress_changed_;progress:" + progress);
            }
        }

        // Logs without the value once progress reaches 100 or more; this method sends nothing to
        // PageEvents.
        if (progress >= 100) {
            Logger.i(TAG, "ug_sdk_luckycat_webview_on_progress_changed");
        }
    }

    public void onLoadingShow() {
        // Base for the duration measured in onLoadingDismiss.
        pageInfo.loadingShowTimestamp = System.currentTimeMillis();
        Logger.i(TAG, "ug_sdk_luckycat_page_loading_show;common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadingShow(buildCommonParams(pageInfo));
    }

    public void onLoadingDismiss(String dimissReason) {
        // Example: shown at 5000 and dismissed at 5800 gives 800. If no show was recorded, the
        // stamp is 0 and the duration equals the current epoch time.
        long loadingDuration = System.currentTimeMillis() - pageInfo.loadingShowTimestamp;
        Logger.i(TAG, "ug_sdk_luckycat_page_loading_dismiss;dimiss_reason:" + dimissReason + ";duration:" + loadingDuration + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadingDismiss(loadingDuration, dimissReason, buildCommonParams(pageInfo));

        // The dismiss event above is always sent, but the duration event goes out only when a show
        // stamp exists.
        if (pageInfo.loadingShowTimestamp > 0) {
            reportLoadingDuration(loadingDuration, dimissReason);
        }

    }

    /**
     * 当前页面模块加载情况上报
     *
     * @param webView    webView
     * @param url        url
     * @param message    message
     * @param moduleName 模块名
     */
    public void onResourceLoaded(WebView webView, String url, String message, String moduleName) {
        // Forwards a module load report unchanged, attaching the common params.
        PageEvents.reportResourceLoaded(webView, url, message, moduleName, buildCommonParams(pageInfo));
    }

    private void reportLoadingDuration(long loadingDuration, String dimissReason) {
        Logger.i(TAG, "ug_sdk_luckycat_page_loading_duration_;dimiss_reason:" + dimissReason + ";duration:" + loadingDuration + ";common_params:" + buildCommonParams(pageInfo));
        PageEvents.reportPageLoadingDuration(loadingDuration, dimissReason, buildCommonParams(pageInfo));
    }

    public void onTemplateLoaded() {
        // One-shot template stage in PageInfo; it needs loadUrl to have run first, or the template
        // duration stays -1 and abnormal is set.
        if (null != pageInfo)
            pageInfo.onTemplateLoad();
    }

    public void onResourceLoaded() {
        // Must come after onTemplateLoaded, or templateToResourceDuration stays -1 and abnormal is
        // set.
        if (null != pageInfo)
            pageInfo.onResourceLoadSuccess();
    }

    public void markHtmlCache() {
        if (pageInfo != null) {
            pageInfo.htmlCacheEnabled = true;
        }
    }

    public JSONObject getPageParams() {
        // Builds a new JSON object on each call, so changing it does not affect later reports.
        return buildCommonParams(pageInfo);
    }


    public JSONObject buildCommonParams(PageInfo info) {
        // A null page yields an empty object instead of throwing.
        if (info == null) {
            return new JSONObject();
        }
        JSONObject extraParams = new JSONObject();
        try {
            String containerType = "";
            if (info.containerType == ContainerType.H5) {
                containerType = "";
            } else if (info.containerType == ContainerType.PRE_RENDER) {
                containerType = "";
            }
            extraParams.put("container_type", containerType);
            extraParams.put("container_status", "normal");
            extraParams.put("page_visible", info.pageVisible ? 1 : 0);
            extraParams.put("page_out", info.pageOut ? 1 : 0);
            extraParams.put("page_load_type", info.pageLoadType);
            if (info.loadReason != null) {
                extraParams.put("reason", info.loadReason.label);
            }
            // Host and path are added only for URLs that UriUtils accepts as http.
            if (UriUtils.isHttpUrl(info.url)) {
                URL currentUrl = new URL(info.url);
                extraParams.put("host", currentUrl.getHost());
                extraParams.put("path", currentUrl.getPath());
            }
            extraParams.put("loading_status", info.loading ? 1 : 0);
            extraParams.put("is_first_create", info.firstCreate ? 1 : 0);
            // is_precreate is the global PreCreateManager setting, while is_current_precreate is
            // whether this page's WebView was precreated, as set in onWebViewCreated.
            extraParams.put("is_precreate", PreCreateManager.INSTANCE.isPreCreateEnabled() ? 1 : 0);
            extraParams.put("is_current_precreate", info.precreated ? 1 : 0);
            extraParams.put("", LuckyCatConfigManager.getInstance().enableTTWebview() ? 1 : 0);
            extraParams.put("is_tab", info.tabPage ? 1 : 0);
            // Raw epoch milliseconds, 0 until onWebViewCreateStart or loadUrl has run.
            extraParams.put("webview_start_timestamp", info.webViewCreateTimestamp);
            extraParams.put("webview_load_timestamp", info.lastResourceTimestamp);
            extraParams.put("html_cache", info.htmlCacheEnabled ? 1 : 0);
            extraParams.put("url", info.url);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return extraParams;
    }


    /**
     * resource资源信息加载
     *
     * @param url          资源地址
     * @param state        资源获取状态
     * @param loginTimeout 附加上报值
     */
    public void onResourceLoad(String url, int state, int loginTimeout) {
        // Reports only after onWebViewCreated has set webView and only for a non-empty url;
        // Uri.parse supplies the path and host fields.
        if (webView != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            PageEvents.reportResourceLoad(url, uri.getPath(), uri.getHost(), state, loginTimeout, buildCommonParams(pageInfo));
        }
    }

    /**
     * resource资源信息加载错误
     *
     * @param url          资源地址
     * @param state        资源获取状态
     * @param loginTimeout 附加上报值
     */
    public void onResourceError(String url, int state, int loginTimeout) {
        // Same gate as onResourceLoad: no report before a WebView exists or for an empty url.
        if (webView != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            PageEvents.reportResourceError(url, uri.getPath(), uri.getHost(), state, loginTimeout, buildCommonParams(pageInfo));
        }
    }
}
