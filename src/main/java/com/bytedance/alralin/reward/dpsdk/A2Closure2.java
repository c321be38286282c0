/*
 * Lifecycle observer that, on its owner's destroy event, stops the running pendant and clears the
 * callback's toast pendant, so later draw-scene messages are ignored; luckCallback must be set
 * first.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

class A2Closure2 implements LifecycleObserver {
    DpLuckCallback luckCallback;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        DPUtils.stopPendant("onDestroy");
        luckCallback.toastLuckView = null;
    }
}
