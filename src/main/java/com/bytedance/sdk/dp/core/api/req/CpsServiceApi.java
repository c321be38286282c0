package com.bytedance.sdk.dp.core.api.req;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.IDPNativeCpsDataListener;
import com.bytedance.sdk.dp.core.api.ApiUrl;
import com.bytedance.sdk.dp.core.api.rsp.ProductSearchRsp;
import com.bytedance.sdk.dp.net.NetClient;
import com.bytedance.sdk.dp.net.api.ErrCode;
import com.bytedance.sdk.dp.net.cb.NetCallback;
import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;
import com.bytedance.sdk.dp.net.token.TokenHelper;
import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

import java.util.Iterator;

public class CpsServiceApi {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void searchProductForRaw(JSONObject params, final IDPNativeCpsDataListener listener) {
        com.bytedance.sdk.dp.net.req.k.OkPostBuilder builder = NetClient.post().url(ApiUrl.cpsProductSearch())
                .addParam("access_token", TokenHelper.getInstance().getToken());
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.addParam(key, String.valueOf(JSON.getObject(params, key)));
            }
        }
        builder.go(new NetCallback<String>() {
            @Override
            public void onNetError(NetBuilder netBuilder, int code, String msg, Throwable err) {
                answer(listener, null, code, msg);
            }

            @Override
            public void onNetSuccess(NetBuilder netBuilder, NetResponse<String> response) {
                ProductSearchRsp rsp = new ProductSearchRsp(response.data, null);
                if (rsp.isOk()) {
                    JSONObject data = JSON.getJsonObject(JSON.build(response.data), "data");
                    answer(listener, data == null ? "{}" : data.toString(), 0, null);
                } else {
                    answer(listener, null, rsp.getCode(), rsp.getMsg() == null ? ErrCode.msg(rsp.getCode()) : rsp.getMsg());
                }
            }
        });
    }

    private static void answer(final IDPNativeCpsDataListener listener, final String data, final int code,
                               final String msg) {
        if (listener == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onDPCpsDataLoad(data);
                } else {
                    listener.onDPError(code, msg);
                }
            }
        });
    }
}
