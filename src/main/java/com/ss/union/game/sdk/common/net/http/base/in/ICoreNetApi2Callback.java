package com.ss.union.game.sdk.common.net.http.base.in;

import org.json.JSONObject;

/**
 * 网络请求返回，返回结果是一个json
 */
public abstract class ICoreNetApi2Callback {

    /**
     * 网络请求成功，只返回一个json
     */
    public abstract void onNetSuccess(JSONObject data);

    /**
     * 网络请求失败，回调错误，带错误码
     * @param code
     * @param msg
     */
    public abstract void onNetError(int code, String msg);

}
