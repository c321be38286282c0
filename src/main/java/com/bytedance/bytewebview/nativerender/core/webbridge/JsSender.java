/*
 * Callback interface for pushing one JSON payload to the web page.
 */
package com.bytedance.bytewebview.nativerender.core.webbridge;

import org.json.JSONObject;

public interface JsSender {
    public void send(JSONObject json);
}
