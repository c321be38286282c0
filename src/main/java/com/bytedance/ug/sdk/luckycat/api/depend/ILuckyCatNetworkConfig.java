package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.model.NetResponse;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface ILuckyCatNetworkConfig {
    String getUrlPrefix();

    String getHost();

    NetResponse executeGet(int type, String url, Map<String, String> headers) throws Exception;

    NetResponse executePost(int type, String url, JSONObject jsonBody, Map<String, String> headers) throws Exception;

    String addCommonParams(String url, boolean isPlain);

    void putCommonParams(Map<String, String> params, boolean isPlain);

    Map<String, String> getCommonHeaders();

    String filterUrlOnUIThread(Context context, String url);

    String getPageUrlPrefix();

    List<String> getSafeHostList();

    int checkResponseException(Throwable e);
}
