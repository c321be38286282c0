package com.bytedance.sdk.dp;

/**
 * The answer of a CPS product search: the answer's "data" object as JSON text, or an error.
 */
public interface IDPNativeCpsDataListener {
    void onDPCpsDataLoad(String data);

    void onDPError(int code, String msg);
}
