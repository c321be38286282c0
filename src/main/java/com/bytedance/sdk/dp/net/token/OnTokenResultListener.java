/*
 * Callback that receives one boolean telling whether getting a token succeeded; TokenHelper
 * notifies each registered listener once and then drops it.
 */
package com.bytedance.sdk.dp.net.token;

public interface OnTokenResultListener {
    void onTokenResult(boolean success);
}
