/*
 * Stand-in for the reward SDK's repackaged okhttp (com.bytedance.pangrowth.net.k3, outside code that no registry
 * serves): thin classes over the okhttp 3 that Maven serves.
 */
package com.bytedance.pangrowth.net.k3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
