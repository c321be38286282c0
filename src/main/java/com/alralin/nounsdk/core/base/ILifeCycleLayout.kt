/*
 * Contract for views and dialogs that are both LifecycleObserver and LifecycleOwner and expose
 * their own LifecycleRegistry. Implementers forward each lifecycle callback to the matching
 * LifecycleHelper function, which pushes that event into the implementer's registry. They return
 * the registry from getLifecycle through lifecycleOf, so observers of the implementer see exactly
 * the events it was given.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.OnLifecycleEvent

interface ILifeCycleLayout : LifecycleObserver, LifecycleOwner {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()

    /**
     * Must return the same registry on every call, since observers registered on one instance do
     * not see events pushed into another.
     */
    fun getLifecycleRegistry(): LifecycleRegistry

    companion object LifecycleHelper {
        /**
         * The registry serves directly as the Lifecycle, so its current state is what LiveData and
         * other observers read.
         */
        fun lifecycleOf(layout: ILifeCycleLayout): Lifecycle = layout.getLifecycleRegistry()
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(layout: ILifeCycleLayout) {
            layout.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
}
