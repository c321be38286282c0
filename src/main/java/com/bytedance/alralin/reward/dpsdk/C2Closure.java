/*
 * Lifecycle observer that stops the reward pendant, tagged onDestroy, when an observed owner
 * reaches ON_DESTROY. It fires only after it is added to an owner's lifecycle.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

final class C2Closure implements LifecycleObserver {
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        DPUtils.stopPendant("onDestroy");
    }
}
