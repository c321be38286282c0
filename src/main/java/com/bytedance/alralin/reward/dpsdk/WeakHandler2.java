/*
 * Handler bound to a given Looper that passes each message to a callback held only by a weak
 * reference.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler2 extends Handler {
    WeakReference<MessageCallback> callbackRef;
    public WeakHandler2(Looper looper, MessageCallback callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        // A null message, or a callback already garbage collected, drops the message silently. The
        // caller must keep its own strong reference to the callback.
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
