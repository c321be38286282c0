package com.bytedance.ug.sdk.luckycat.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UrlUtils {
    private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";

    /**
     * The key goes into the pattern as written, so it is read as regex syntax, and the match runs
     * up to the next ampersand or the end. For example, url "a?x=1&y=2", key "x" and replacement
     * "9" give "a?x=9&y=2". An empty url or key returns the url unchanged.
     */
    public static String replace(String url, String key, String replacement) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            return url.replaceAll("("+ key + "=[^&]*)", key + "=" + replacement);
        }
        return url;
    }

    public static String appendParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }

        Uri uri = Uri.parse(url);
        Set<String> uriParamNames = uri.getQueryParameterNames();

        Uri.Builder builder = new Uri.Builder()
                .scheme(uri.getScheme())
                .encodedAuthority(uri.getEncodedAuthority())
                .path(uri.getPath())
                .fragment(uri.getFragment());

        for (String paramName : uriParamNames) {
            String paramValue = uri.getQueryParameter(paramName);
            builder.appendQueryParameter(paramName, paramValue);
        }

        for (String paramName : params.keySet()) {
            String paramValue = params.get(paramName);
            builder.appendQueryParameter(paramName, paramValue);
        }

        return builder.build().toString();

    }

    /**
     * Joins the pairs as name=value with ampersands between them, and each part is URL-encoded. A
     * null value leaves "name=" and an empty list gives "". For example, [("q","a b"),("k",null)]
     * gives "q=a+b&k=".
     */
    public static String format(final List <Pair<String, String>> parameters, final String charset) {
        final StringBuilder result = new StringBuilder();
        for (final Pair <String, String> parameter : parameters) {
            final String encodedName = encode(parameter.first, charset);
            final String value = parameter.second;
            final String encodedValue = value != null ? encode(value, charset) : "";
            if (result.length() > 0) {
                result.append(PARAMETER_SEPARATOR);
            }
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    /**
     * A null charset falls back to ISO-8859-1, and an unknown charset name is rethrown unchecked
     * as IllegalArgumentException.
     */
    private static String encode(final String content, final String charset) {
        try {
            return URLEncoder.encode(content, charset != null ? charset : DEFAULT_CONTENT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * True on an exact match or a subdomain: "m.example.com" against "example.com" is true, but
     * "badexample.com" is false because the leading dot is required. An empty host is always
     * false.
     */
    public static boolean verifyHost(String host, String target) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return TextUtils.equals(host, target) || host.endsWith("." + target);
    }

    /**
     * When isBoe is false the url is returned untouched, and an empty url gives null. Otherwise
     * the scheme becomes http, the authority becomes the fixed test host, the path and encoded
     * query are kept and the fragment is dropped. Any Throwable leaves the trimmed-free input url
     * as the result.
     */
    public static String replaceBoeHost(String url, boolean isBoe) {
        if (!isBoe) {
            return url;
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Uri uri = Uri.parse(url.trim());
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("http");
            builder.encodedPath(uri.getPath());
            builder.encodedAuthority("test-env.example");
            builder.encodedQuery(uri.getEncodedQuery());

            url = builder.build().toString();
        } catch (Throwable tr) {

        }
        return url;
    }

    /**
     * Compares the parsed path exactly, so the query and host play no part in the match.
     */
    public static boolean isTaskPageUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        return Uri.parse(url).getPath().equals("/luckycat/open_fission_falcon/page/task");
    }

    /**
     * A positive page type appends a fixed suffix straight onto path, so path must carry its own
     * trailing separator. Type 2 takes host as the whole url, and an unlisted positive type such
     * as 11 yields "". A type of zero or less uses the model's own url.
     */
    public static String toSchema(SchemaModel model, String path, String host) {
        String url;

        int pageType = model.getPageType();

        if (pageType > 0) {

            switch (pageType) {
                case 1:
                    url = path + "page/invitation_code";
                    break;
                case 2:
                    // keeps the caller-supplied url
                    url = host;
                    break;
                case 3:
                    url = path + "page/profits";
                    break;

                case 4:
                    url = path + "page/profits?record_active_type=gold";
                    break;

                case 5:
                    url = path + "page/profits?record_active_type=cash";
                    break;
                case 6:
                    url = path + "page/apprentices";
                    break;
                case 7:
                    url = path + "page/feedback";
                    break;
                case 8:
                    url = path + "page/questions";
                    break;
                case 9:
                    url = path + "page/withdraw";
                    break;
                case 10:
                    url = path + "page/apprentices";
                    break;
                case 12:
                    url = path + "pop_up/treasure";
                    break;
                case 13:
                    url = path + "page/task_meal";
                    break;
                case 14:
                    url = path + "page/playlet_withdraw";
                    break;
                case 15:
                    url = path + "page/playlet_level_withdraw";
                    break;
                default:
                    url = "";
            }
        } else {
            url = model.getUrl();
        }

        String enterFrom = model.getEnterFrom();

        Uri.Builder schemaBuilder;
        // In the wrapped branch, the target url together with page_source becomes the
        // percent-encoded value of the outer url parameter. The flags added below then land on the
        // outer sslocal schema and not on the inner url.
        if (model.isNeedEncode() && !UriUtils.isIntentUrl(url)) {
            schemaBuilder = Uri.parse("sslocal://polaris").buildUpon();
            Uri.Builder urlSchemaBuilder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(enterFrom)) {
                urlSchemaBuilder.appendQueryParameter("page_source",
                        enterFrom);
            }
            schemaBuilder.appendQueryParameter("url", urlSchemaBuilder.toString());
        } else {
            schemaBuilder = Uri.parse(url).buildUpon();
            if (!TextUtils.isEmpty(enterFrom)) {
                schemaBuilder.appendQueryParameter("page_source", enterFrom);
            }
        }
        if (schemaBuilder == null) {
            return "";
        }

        if (model.isHideBar()) {
            schemaBuilder.appendQueryParameter("hide_bar", String.valueOf(1));
        }
        if (model.isHideStatusBar()) {
            schemaBuilder.appendQueryParameter("hide_status_bar", String.valueOf(1));
        }

        // back_button_color and status_bar_text_color are always present, set to black or white.
        if (model.isBackButtonDarkColor()) {
            schemaBuilder.appendQueryParameter("back_button_color",
                    "black");
        } else {
            schemaBuilder.appendQueryParameter("back_button_color",
                    "white");
        }

        if (model.isStatusBarTextDarkColor()) {
            schemaBuilder.appendQueryParameter("status_bar_text_color",
                    "black");
        } else {
            schemaBuilder.appendQueryParameter("status_bar_text_color",
                    "white");
        }

        return schemaBuilder.toString();
    }
}
