/*
 * No-argument signal that an asynchronous step, such as syncTime, has ended.
 */
package com.alralin.nounsdk.proguard.listener;

public interface CompletionCallback {
    void onComplete();
}
