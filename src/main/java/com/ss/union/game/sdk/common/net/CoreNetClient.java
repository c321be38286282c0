package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

import java.util.Map;

/**
 * 网络请求入口
 */
public class CoreNetClient {

    private static final ACoreNetClient client = new GameNetClient();

    public static void init(Context context, String serverSchema) {
        client.init(context, serverSchema);
    }

    public static ACoreRequestPost post(String url) {
        return client.post(url);
    }

    public static void commonParam(String key, String value) {
        client.commonParam(key, value);
    }

    public static Map<String, String> commonUrlParams() {
        return client.commonUrlParams();
    }
}
