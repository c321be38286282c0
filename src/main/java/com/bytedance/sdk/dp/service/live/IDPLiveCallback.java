/*
 * Single-method callback that delivers one result value of type T.
 */
package com.bytedance.sdk.dp.service.live;

public interface IDPLiveCallback<T> {
    void onResult(T t);
}
