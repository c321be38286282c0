/*
 * A FrameLayout that serves as a lifecycle owner by passing itself to ILifeCycleLayout for
 * getLifecycle and each lifecycle callback, while keeping its own LifecycleRegistry for
 * getLifecycleRegistry.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.widget.FrameLayout

abstract class BaseLifecycleLayout protected constructor(context: Context) : FrameLayout(context), ILifeCycleLayout {
    /**
     * Lazy, so the registry bound to this view is built on first access rather than during
     * construction.
     */
    private val lifecycleRegistry: Lazy<LifecycleRegistry> = lazy {
        LifecycleRegistry(this)
    }

    override fun getLifecycle(): Lifecycle = ILifeCycleLayout.lifecycleOf(this)

    /**
     * These annotations run the matching method for each event when this object is registered as a
     * lifecycle observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() = ILifeCycleLayout.onStart(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = ILifeCycleLayout.onResume(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = ILifeCycleLayout.onPause(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() = ILifeCycleLayout.onStop(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = ILifeCycleLayout.onDestroy(this)

    override fun getLifecycleRegistry() = lifecycleRegistry.value
}
