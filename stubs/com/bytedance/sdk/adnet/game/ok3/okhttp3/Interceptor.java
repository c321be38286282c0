/*
 * Stand-in for ByteDance adnet (the game SDK's network library, a re-packaged okhttp; not served by any
 * registry): a thin layer over okhttp3 from Maven. This is its okhttp3.Interceptor.
 */
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
