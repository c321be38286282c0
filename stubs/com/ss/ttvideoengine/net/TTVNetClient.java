// Stand-in for TTVideoEngine (ByteDance, not on any registry): the network client the engine's requests go through.
package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.Error;

import org.json.JSONObject;

import java.util.Map;

public abstract class TTVNetClient {

    public abstract void startTask(String url, Map<String, String> headers, JSONObject body, int method,
                                   CompletionListener listener);

    public abstract void cancel();

    public interface CompletionListener {
        void onCompletion(JSONObject json, Error error);
    }
}
