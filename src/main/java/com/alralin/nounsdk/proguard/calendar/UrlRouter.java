/*
 * Decides whether a URL's host belongs to an allowed domain set, and opens LuckyCat-scheme URLs
 * through an Intent and http(s) URLs through the LuckyCat browser activity. It can rewrite a URL
 * first by appending common query parameters from LuckyCatConfigManager. For LuckyCat-scheme URLs,
 * both the host check and the rewrite act on the origin URL that UriUtils.getPolarisOriginUrl
 * pulls out, and replaceOriginUrl puts the rewritten result back. openUrl and openUrlWithListener
 * pass the whitelist result in as the rewrite flag, so only allowed hosts get the extra
 * parameters. Small parsers for money type, toast settings and return_value sit alongside.
 */
package com.alralin.nounsdk.proguard.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.model.MoneyType;
import com.bytedance.ug.sdk.luckycat.api.model.ToastContent;
import com.bytedance.ug.sdk.luckycat.api.view.IViewExposedListener;
import com.bytedance.ug.sdk.luckycat.impl.browser.LuckyCatBrowserExposeActivity;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.bytedance.ug.sdk.luckycat.utils.UriUtils;
import com.alralin.nounsdk.proguard.config2.LuckyCatConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * URL 路由调度器。
 *
 * <p>判断 URL 是否在白名单内，再把它交给正确的打开方式。  
 * 需要时还会通过配置为 URL 补全通用 query 参数。</p>
 *
 * <p>涉及方法： {@link #isWhitelistedUrl(String)}, {@link #openUrl(Context, String)},
 * {@link #openUrlWithListener(Context, String, IViewExposedListener)},
 * {@link #openUrlWithRewrite(Context, String, boolean)},
 * {@link #resolveRedirectUrl(String)}, {@link #dedupeQueryParams(String)},
 * {@link #parseMoneyType(String)}, {@link #parseToastContent(JSONObject)},
 * {@link #parseReturnValue(JSONObject)}</p>
 */
public class UrlRouter {

    /**
     * These fixed hosts are checked before the configurable safe-host list, and hostMatches also
     * lets in any subdomain of each one.
     */
    private static List<String> whitelistHosts = new ArrayList<String>() {{
        add("service.example");
        add("gateway.example");
        add("staging-gateway.example");
    }};

    /**
     * 把字符串形式的货币类型转成 SDK 模型。
     */
    public static MoneyType parseMoneyType(String type) {
        // A null or empty type falls back to GOLD, but an unknown non-empty string yields null, so
        // callers must handle null.
        if (TextUtils.isEmpty(type)) {
            return MoneyType.GOLD;
        }
        switch (type) {
            case "score":
            case "gold":
                return MoneyType.GOLD;
            case "cash":
            case "rmb":
                return MoneyType.RMB;
            default:
                return null;
        }
    }

    /**
     * 从 payload 中解析 toast 配置。
     */
    public static ToastContent parseToastContent(JSONObject data) {
        if (data == null) {
            return null;
        }

        // Only the nested toast_config object is read; without it the result is null even when
        // data has other fields.
        JSONObject content = data.optJSONObject("toast_config");
        if (content != null) {
            String title = content.optString("toast_title", "");
            // image_type is read as a string with default "0" and then parsed to an int.
            int imageType = Integer.parseInt(content.optString("image_type", "0"));
            String imageUrl = content.optString("image_url", "");
            String toastSubTitle = content.optString("toast_title_sub", "");
            int toastDisplayTime = content.optInt("toast_display_time", 0);

            return new ToastContent(imageUrl, imageType, title, toastSubTitle, toastDisplayTime);
        }
        return null;
    }

    /**
     * 解密后端返回的 return_value 字段。
     */
    public static int parseReturnValue(JSONObject data) {
        if (data == null) {
            return 0;
        }

        // An absent or empty return_value skips decoding and yields 0.
        String returnValue = data.optString("return_value", "");
        if (!returnValue.isEmpty()) {
            try {
                // Any exception from decoding or integer parsing is swallowed and the method falls
                // through to 0, so 0 means both "no value" and "could not read".
                return Integer.parseInt(ParamValueCodec.decode(returnValue, ParamValueCodec.getKey()));
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * 判断目标地址是否属于可信域名。
     */
    public static boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;

        boolean isHttp = UriUtils.isHttpUrl(url);

        // A URL that is neither http(s) nor LuckyCat scheme is rejected before any parsing.
        if (!isHttp && !UriUtils.isLuckyCatUrl(url)) return false;

        String target = url;
        Uri uri = Uri.parse(url);

        // For a scheme URL the host is taken from the wrapped origin URL, not from the scheme URL
        // itself.
        if (!isHttp) {
            target = UriUtils.getPolarisOriginUrl(uri);
        }

        String host = Uri.parse(target).getHost();

        // A target with no host, such as a relative or opaque URI, is rejected.
        if (host == null) {
            return false;
        }

        for (String whiteHost : whitelistHosts) {
            if (hostMatches(host, whiteHost)) {
                return true;
            }
        }

        // The config manager's list is consulted only after the built-in list misses; a null list
        // just adds no hosts.
        List<String> safeHostList = LuckyCatConfigManager.getInstance().getSafeHostList();
        if (safeHostList != null) {
            for (String safeHost : safeHostList) {
                if (hostMatches(host, safeHost)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断两个 host 是否属于同一域名族。
     *
     * <p>比如输入 a.test.com 时会判断 test.com 是不是 target。<br>
     * 示例：{@code hostMatches("game.example.com", "example.com") == true}<br>
     * 反例：{@code hostMatches("proxy-example.com", "example.com") == false}</p>
     */
    public static boolean hostMatches(String host, String target) {
        // An empty or null host always fails; the dot put in front of target is what stops a bare
        // suffix from matching.
        return (!TextUtils.isEmpty(host) && (TextUtils.equals(host, target) || host.endsWith("." + target)));
    }

    public static boolean openUrl(Context activity, String url) {
        // The whitelist result doubles as the rewrite flag, so common params are appended only for
        // allowed hosts.
        return openUrlInternal(activity, url, isWhitelistedUrl(url), null);
    }

    public static boolean openUrlWithListener(Context activity, String url, IViewExposedListener listener) {
        return openUrlInternal(activity, url, isWhitelistedUrl(url), listener);
    }

    public static boolean openUrlWithRewrite(Context activity, String url, boolean rewrite) {
        // No whitelist check is done here; the caller decides whether to rewrite.
        return openUrlInternal(activity, url, rewrite, null);
    }

    /**
     * 统一处理内外链跳转。
     *
     * <p>如果是 LuckyCat 自定义 scheme，就构造 Intent 打开；如果是普通 http/https，就交给
     * {@link LuckyCatBrowserExposeActivity}。  
     * rewrite 为 true 时，打开前会先通过 {@link #resolveRedirectUrl(String)} 补全 query 参数。</p>
     */
    public static boolean openUrlInternal(Context activity, String url, boolean rewrite, IViewExposedListener listener) {
        // Returns false for a missing URL or context, and further down for any other scheme; every
        // handled scheme returns true.
        if (TextUtils.isEmpty(url) || activity == null) return false;
        Logger.d("===========start polaris===========");
        if (UriUtils.isLuckyCatUrl(url)) {
            Logger.d("handle polaris url : " + url);

            Uri uri = Uri.parse(rewrite ? resolveRedirectUrl(url) : url);
            Logger.d("polaris", "handle url : " + uri.toString());

            Intent intent = IntentDataUtils.buildIntent(activity, uri);
            // A null intent still counts as handled and returns true without starting anything.
            if (intent == null)
                return true;
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            activity.startActivity(intent);
        } else if (UriUtils.isHttpUrl(url)) {
            Uri uri = Uri.parse(rewrite ? resolveRedirectUrl(url) : url);
            Logger.d("polaris", "handle h5 url : " + uri.toString());

            // The listener is used only on this http branch; scheme URLs ignore it.
            LuckyCatBrowserExposeActivity.startActivity(activity, uri, listener);
        } else {
            return false;
        }
        return true;
    }

    public static String resolveRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        boolean isHttp = UriUtils.isHttpUrl(url);
        // Any other scheme comes back unchanged.
        if (!isHttp && !UriUtils.isLuckyCatUrl(url)) {
            return url;
        }

        String originUrl = isHttp ? url : UriUtils.getPolarisOriginUrl(uri);
        // An http URL gets the params on the whole URL, while a scheme URL gets them only on its
        // origin URL, which the return step swaps back into the scheme URL.
        String newUrl = LuckyCatConfigManager.getInstance().appendCommonParams(originUrl, true);

        return isHttp ? newUrl : UriUtils.replaceOriginUrl(url, newUrl);
    }

    /**
     * 清理 URL 中重复的 query 参数。
     *
     * <p>同一个 key 出现多次时只保留最后一份。</p>
     *
     * <p>示例：
     * <pre>{@code
     * dedupeQueryParams("https://example.com/page?id=1&id=2&x=3");
     * // -> https://example.com/page?id=2&x=3
     * }</pre>
     * </p>
     */
    public static String dedupeQueryParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // The URL is rebuilt from scheme, authority, path and fragment, and then one value is
        // re-added for each distinct name.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment());

        Set<String> queryParamNames = uri.getQueryParameterNames();

        // Names come back in order of first appearance, so each key keeps its first position but
        // takes its last value: ?a=1&b=2&a=3 becomes ?a=3&b=2.
        for (String name : queryParamNames) {
            List<String> paramList = uri.getQueryParameters(name);
            if (paramList.size() > 0) {
                builder.appendQueryParameter(name, paramList.get(paramList.size() - 1));
            }
        }
        return builder.build().toString();
    }
}
