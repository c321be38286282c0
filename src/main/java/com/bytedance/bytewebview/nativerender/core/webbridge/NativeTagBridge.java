/*
 * Receives JavaScript calls that insert, update, delete, clear and perform actions on native
 * components, and reports each outcome back to the page. Each entry point parses its JSON on the
 * calling thread and records the callbackId in CallbackTimer. It then posts the work to
 * NativeRender's main handler, where the NativeAdapter changes the components and sendResult
 * replies. The adapter is held weakly, so once it has been collected each call logs an error and
 * sends no reply. A request that fails to parse is logged and also gets no reply, but
 * deleteAllNativeTag still clears in that case.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.NativeRender;
import com.bytedance.bytewebview.nativerender.WebBridge;
import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.PlaceholderComponent;
import com.bytedance.bytewebview.nativerender.core.NativeAdapter;
import com.bytedance.bytewebview.nativerender.core.NativeComponentInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTagBridge implements WebBridge {

    public final static String TAG = "WebX_WebBridge";

    /**
     * A weak reference so this bridge does not keep the adapter alive. getNativeAdapter returns
     * null once the adapter has been collected.
     */
    public WeakReference<NativeAdapter> nativeAdapterRef;
    public WebView webView;

    public NativeTagBridge(WebView webView, NativeAdapter nativeAdapter) {
        this.webView = webView;
        this.nativeAdapterRef = new WeakReference<>(nativeAdapter);
    }

    @Override
    @JavascriptInterface
    public void insertNativeTag(String json) {
        WebXLogger.logInfo(TAG, "insertNativeTag params=", json);
        try {
            // Expects {"callbackId": ..., "data": {"data": [tag, ...]}}. The time is recorded
            // before the tags are parsed, so it is kept even when a tag is malformed.
            JSONObject params = new JSONObject(json);
            String callbackId = params.optString("callbackId");
            CallbackTimer.getInstance().record(callbackId);
            ArrayList<NativeTag> nativeTags = parseNativeTags(params);
            insertNativeTags(nativeTags, callbackId);
        } catch (JSONException e) {
            WebXLogger.logErrorWithThrowable(TAG, "insertNativeTag error", e);
        }
    }

    @Override
    @JavascriptInterface
    public void deleteNativeTag(String json) {
        WebXLogger.logInfo(TAG, "deleteNativeTag params=", json);
        try {
            JSONObject params = new JSONObject(json);
            String callbackId = params.optString("callbackId");
            CallbackTimer.getInstance().record(callbackId);
            // Unlike insertNativeTag, this catches Throwable, so any failure during parsing is
            // logged here.
            int[] deleteIds = parseIds(params);
            deleteNativeTags(deleteIds, callbackId);
        } catch (Throwable e) {
            WebXLogger.logErrorWithThrowable(TAG, "deleteNativeTag error", e);
        }
    }

    private NativeAdapter getNativeAdapter() {
        NativeAdapter adapter = nativeAdapterRef.get();
        if (adapter == null) {
            WebXLogger.logError(TAG, "nativeAdapter 被回收");
        }
        return adapter;
    }

    @Override
    @JavascriptInterface
    public void deleteAllNativeTag(String json) {
        WebXLogger.logInfo(TAG, "deleteAllNativeTag");
        NativeAdapter nativeAdapter = getNativeAdapter();
        if (nativeAdapter == null) {
            return;
        }
        // Clearing does not depend on parsing. Bad JSON leaves callbackId null, the clear still
        // runs, and sendToWeb then drops the reply because the id is empty.
        String callbackId = null;
        try {
            JSONObject params = new JSONObject(json);
            callbackId = params.optString("callbackId");
            CallbackTimer.getInstance().record(callbackId);
        } catch (JSONException e) {
            WebXLogger.logErrorWithThrowable(TAG, "deleteNativeTag error", e);
        }
        final String finalCallbackId = callbackId;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                nativeAdapter.clear();
                JSONObject obj = new JSONObject();
                sendResult(webView, finalCallbackId, obj);
            }
        };
        NativeRender.getMainHandler().post(task);
    }

    @Override
    @JavascriptInterface
    public void nativeTagAction(String json) {
        // Same path as dispatchAction, under the name the page calls.
        dispatchAction(json);
    }

    @Override
    @JavascriptInterface
    public void updateNativeTag(final String json) {
        WebXLogger.logInfo(TAG, "updateNativeTag params=", json);
        try {
            JSONObject params = new JSONObject(json);
            String callbackId = params.optString("callbackId");
            CallbackTimer.getInstance().record(callbackId);
            ArrayList<NativeTag> nativeTags = parseNativeTags(params);
            updateNativeTags(nativeTags, callbackId);
        } catch (Throwable e) {
            WebXLogger.logErrorWithThrowable(TAG, "updateNativeTag error", e);
        }
    }

    @Override
    @JavascriptInterface
    public void dispatchAction(String json) {
        try {
            WebXLogger.logInfo(TAG, "nativeTagAction params=", json);
            JSONObject param = new JSONObject(json);
            // Expects {"callbackId": ..., "data": {"data": {"id": n, "methodName": s, "data":
            // {...}}}}. The three inner fields are required, and only one action is built per
            // call.
            JSONObject data = param.getJSONObject("data");
            JSONObject actionData = data.getJSONObject("data");
            String callbackId = param.optString("callbackId");
            CallbackTimer.getInstance().record(callbackId);
            ArrayList<NativeAction> actions = new ArrayList<>();
            NativeAction action = new NativeAction();
            action.id = actionData.getInt("id");
            action.methodName = actionData.getString("methodName");
            action.data = actionData.getJSONObject("data");
            actions.add(action);
            performActions(actions, callbackId);
        } catch (JSONException e) {
            WebXLogger.logErrorWithThrowable(TAG, "dispatchAction", e);
            e.printStackTrace();
        }
    }

    private void performActions(final List<NativeAction> actions, final String callbackId) {
        final NativeAdapter nativeAdapter = getNativeAdapter();
        if (nativeAdapter == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Actions for unknown ids are skipped, and the reply is an empty object however
                // many actions ran.
                for (NativeAction action : actions) {
                    NativeComponentInterface component = nativeAdapter.getComponent(action.id);
                    if (component != null) {
                        component.performAction(action.methodName, action.data);
                    }
                }
                JSONObject obj = new JSONObject();
                sendResult(webView, callbackId, obj);
            }
        };

        NativeRender.getMainHandler().post(task);
    }

    private void updateNativeTags(final List<NativeTag> tags, final String callbackId) {
        final NativeAdapter adapter = getNativeAdapter();
        if (adapter == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray result = new JSONArray();
                    final List<NativeComponentInterface> changedTags = new ArrayList<>();
                    // Only ids that already have a component are rebound with the new tag. Each
                    // requested tag gets one {result, id, type} entry in request order, with 0 for
                    // success and -1 when no component exists.
                    for (NativeTag tag : tags) {
                        int tagId = tag.getId();
                        boolean success = false;
                        NativeComponentInterface component = adapter.getComponent(tagId);
                        if (component != null) {
                            success = true;
                            changedTags.add(component);
                            component.bindData(tag);
                        }
                        adapter.updateComponents(changedTags);

                        JSONObject resObj = new JSONObject();
                        resObj.put("result", success ? 0 : -1);
                        resObj.put("id", tag.getId());
                        resObj.put("type", tag.getType());
                        result.put(resObj);

                    }
                    JSONObject obj = new JSONObject();
                    obj.put("data", result);
                    sendResult(webView, callbackId, obj);
                } catch (JSONException e) {
                    WebXLogger.logErrorWithThrowable(TAG, "updateNativeTags error because of json exception", e);
                }
            }
        };

        NativeRender.getMainHandler().post(task);
    }

    private void deleteNativeTags(final int[] ids, final String callbackId) {
        final NativeAdapter adapter = getNativeAdapter();
        if (adapter == null) {
            return;
        }
        // An empty or null id list posts no task, so the page gets no reply.
        if (ids == null || ids.length == 0) return;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray result = new JSONArray();
                    // Presence is checked before removeComponentsById, so each result shows
                    // whether the id existed when the task ran. For example, ids [3, 7] with only
                    // 3 present reply [{result:0, id:3}, {result:-1, id:7}].
                    for (int id : ids) {
                        boolean success = adapter.hasComponent(id);
                        JSONObject resObj = new JSONObject();
                        resObj.put("result", success ? 0 : -1);
                        resObj.put("id", id);
                        result.put(resObj);
                    }
                    adapter.removeComponentsById(ids);
                    JSONObject obj = new JSONObject();
                    obj.put("data", result);
                    sendResult(webView, callbackId, obj);
                } catch (Throwable e) {
                    WebXLogger.logErrorWithThrowable(TAG, "deleteNativeTags error", e);
                }
            }
        };

        NativeRender.getMainHandler().post(task);
    }

    private void insertNativeTags(final List<NativeTag> tags, final String callbackId) {
        final NativeAdapter adapter = getNativeAdapter();
        if (adapter == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray result = new JSONArray();
                    final List<NativeComponentInterface> newTags = new ArrayList<>();
                    for (NativeTag tag : tags) {
                        // A PlaceholderComponent is added to the adapter like any other component
                        // but is reported with result -1. A null component is neither added nor
                        // counted as a success.
                        NativeComponentInterface component = adapter.createComponent(tag);
                        boolean success = component != null && !(component instanceof PlaceholderComponent);
                        if (component != null) {
                            newTags.add(component);
                        }
                        JSONObject resObj = new JSONObject();
                        resObj.put("result", success ? 0 : -1);
                        resObj.put("id", tag.getId());
                        resObj.put("type", tag.getType());
                        result.put(resObj);
                    }
                    // The created components are handed to the adapter in one batch after the
                    // loop, before the reply is sent.
                    adapter.addComponents(newTags);
                    JSONObject obj = new JSONObject();
                    obj.put("data", result);
                    sendResult(webView, callbackId, obj);
                } catch (Throwable thr) {
                    WebXLogger.logErrorWithThrowable(TAG, "insertNativeTags error", thr);
                }
            }
        };

        NativeRender.getMainHandler().post(task);
    }

    private void sendResult(WebView webView, String callbackId, JSONObject json) {
        sendToWeb(webView, callbackId, json);
    }

    /**
     * The reply is dropped when the WebView, callback id or payload is missing. The callback id is
     * passed as the sender's bridgeName, so the response is addressed by that id.
     */
    private void sendToWeb(WebView webView, String callbackId, JSONObject json) {
        if (webView == null) return;
        if (TextUtils.isEmpty(callbackId)) return;
        if (json == null) return;
        JsSender webViewJsSender = new WebViewJsSender(webView, callbackId);
        webViewJsSender.send(json);
    }

    private ArrayList<NativeTag> parseNativeTags(JSONObject nativeTagsJson) throws JSONException {
        // A single malformed tag throws and discards the whole batch, because NativeTag's
        // constructor throws on a missing id or type.
        JSONObject dataJson = nativeTagsJson.getJSONObject("data");
        JSONArray tagsJsonArray = dataJson.getJSONArray("data");
        ArrayList<NativeTag> nativeTags = new ArrayList<>();

        for (int i = 0; i < tagsJsonArray.length(); ++i) {
            JSONObject nativeTagJson = tagsJsonArray.getJSONObject(i);
            NativeTag tag = new NativeTag(nativeTagJson);
            nativeTags.add(tag);
        }
        return nativeTags;
    }

    private int[] parseIds(JSONObject deleteNativeTagJson) throws JSONException {
        // Expects "data": {"data": [{"id": n}, ...]}. optInt gives 0 for an entry with no numeric
        // id. The result array has one slot per input entry.
        JSONObject dataJson = deleteNativeTagJson.getJSONObject("data");
        JSONArray deleteIdsJsonArray = dataJson.getJSONArray("data");
        ArrayList<Integer> deleteIds = new ArrayList<>();
        int[] ids = new int[deleteIdsJsonArray.length()];
        for (int i = 0, idsIndex = 0; i < deleteIdsJsonArray.length(); ++i) {
            JSONObject idJson = deleteIdsJsonArray.getJSONObject(i);
            if (idJson != null) {
                int id = idJson.optInt("id");
                ids[idsIndex++] = id;
            }
        }

        return ids;
    }
}
