package com.bytedance.sdk.dp.net;

import com.bytedance.sdk.dp.net.req.k.OkPostBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetClient {
    private static volatile NetClient sInstance;

    private final OkHttpClient mOkHttpClient;

    private NetClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static NetClient getInstance() {
        if (sInstance == null) {
            synchronized (NetClient.class) {
                if (sInstance == null) {
                    sInstance = new NetClient();
                }
            }
        }
        return sInstance;
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
