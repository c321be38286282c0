package com.bytedance.sdk.dp.net.api;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

public class BaseRsp<T> {
    private int mCode = -1;
    private String mMsg;
    private String mRequestId;
    private T mData;

    public void parseComm(JSONObject json) {
        mCode = JSON.getInt(json, "ret", -1);
        mMsg = JSON.getString(json, "msg");
        mRequestId = JSON.getString(json, "req_id");
    }

    public boolean isOk() {
        return mCode == 0;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
