/*
 * Fallback task-tab implementation that keeps no state and only logs each call. Both getters build
 * a new empty fragment, one from the support library and one from the framework.
 */
package com.bytedance.ug.sdk.luckycat.api.view

import android.support.v4.app.Fragment

import com.bytedance.ug.sdk.luckycat.api.callback.ITaskTabCallback
import com.bytedance.ug.sdk.luckycat.utils.Logger

class DefaultTaskTabFragment : ITaskTabFragment {
    /**
     * A new Fragment is made on every call, so two calls never return the same instance.
     */
    override fun getFragment(): Fragment {
        Logger.d("DefaultTaskTabFragment getFragment")
        return Fragment()
    }

    override fun getFragment2(): android.app.Fragment {
        Logger.d("DefaultTaskTabFragment getFragment2")
        return android.app.Fragment()
    }

    override fun onTabVisible() {
        Logger.d("DefaultTaskTabFragment onTabVisible");
    }

    override fun onTabInvisible() {
        Logger.d("DefaultTaskTabFragment onTabInvisible");
    }

    override fun onTabRefresh() {
        Logger.d("DefaultTaskTabFragment onTabRefresh");
    }

    /**
     * The callback is not stored, so this class never reports anything through it.
     */
    override fun setTaskTabCallback(callback: ITaskTabCallback) {
        Logger.d("DefaultTaskTabFragment setTaskTabCallback")
    }

}
