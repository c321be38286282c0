/*
 * Pushes JSON messages from native code into a WebView's page by running JavaScript bridge
 * functions through javascript: URLs. Both methods build the payload and call loadUrl inside a
 * Runnable posted to the main handler, the thread that WebView calls belong on. A null webView is
 * skipped at that point.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import android.net.Uri;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.NativeRender;
import com.bytedance.bytewebview.nativerender.core.webbridge.CallbackTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsUtil {

    public static  void sendResponse(final WebView webView, final String responseId, final JSONObject responseData) {
        try
        {
            NativeRender.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    JSONObject globalJson = new JSONObject();
                    try
                    {
                        globalJson.put("responseId", responseId);
                        globalJson.put("responseData", responseData);
                        // recvTime is looked up in CallbackTimer under the same responseId, and
                        // respTime is the time this reply is assembled.
                        globalJson.put("recvTime", CallbackTimer.getInstance().getTime(responseId));
                        globalJson.put("respTime", System.currentTimeMillis());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (webView != null){
                        // Escape for embedding inside a single-quoted JS string literal
                        String escapedJson = globalJson.toString().replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped. The other order would
                        // double the backslash just added before each quote and break the literal.
                        String js = String.format("window.NativeComponentsBridge._handleMessageFromObjC('%s')", escapedJson);
                        // Uri.encode percent-encodes the whole script so it can travel as a
                        // javascript: URL.
                        webView.loadUrl("javascript:" + Uri.encode(js));
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void sendActionEvent(final WebView webView, final int id, final String action, final JSONObject params) {
        NativeRender.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("id", id);
                        data.put("action", action);
                        data.put("params", params);
                        data.put("respTime", System.currentTimeMillis());

                        // The JSON text is inserted unquoted as an object-literal argument. If
                        // building it throws, nothing is sent.
                        String js = String.format("window.onBDNativeEvent('nativeTagAction',%s)", data.toString());
                        webView.loadUrl("javascript:" + Uri.encode(js));
                    }
                    catch(JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }
}
