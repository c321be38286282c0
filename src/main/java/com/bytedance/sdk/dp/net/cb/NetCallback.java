package com.bytedance.sdk.dp.net.cb;

import com.bytedance.sdk.dp.net.req.NetBuilder;
import com.bytedance.sdk.dp.net.req.NetResponse;

public abstract class NetCallback<T> {

    public abstract void onNetSuccess(NetBuilder builder, NetResponse<T> response);

    public abstract void onNetError(NetBuilder builder, int code, String msg, Throwable throwable);
}
