/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. The result of an asynchronous request, on the main thread.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public interface NetCallback<T, B extends NetBuilder> {
    void onSuccess(B request, NetResponse<T, B> response);

    void onError(B request, NetResponse<T, B> response);
}
