/*
 * Dialog that acts as its own LifecycleOwner so it can observe a view model's LiveData and turn UI
 * events into overridable hooks. A LifecycleRegistry is advanced by the dialog's onStart and
 * onStop and by the annotated lifecycle methods, each routed through the ILifeCycleLayout helpers.
 * On every start the dialog observes its view model's LiveData. dispatchUiEvent maps each event it
 * receives to one of onShowToast, onLoading, onLoadFinished or onViewFinished.
 */
package com.alralin.nounsdk.core.base

import android.app.Dialog
import android.content.Context
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.Observer
import android.arch.lifecycle.OnLifecycleEvent

abstract class BaseLifecycleDialog<VM : BaseViewModel> protected constructor(context: Context) : Dialog(context), ILifeCycleLayout {
    /**
     * Lazy, so setViewModel runs only once, on the first getViewModel call, after the subclass is
     * fully constructed.
     */
    private val viewModel: Lazy<VM> = lazy { setViewModel() }
    private val lifecycleRegistry: Lazy<LifecycleRegistry> = lazy {
        LifecycleRegistry(this)
    }
    private val uiEventObserver = Observer<BaseViewModel.Result2<BaseViewModel.UiEvent>> {
        dispatchUiEvent(this, it)
    }

    abstract fun setViewModel(): VM

    /**
     * 展示Toast回调
     */
    open fun onShowToast() {

    }

    /**
     * 打开loading回调
     */
    open fun onLoading() {

    }

    /**
     * 加载完成回调
     */
    open fun onLoadFinished() {

    }

    /**
     * 页面关闭回调
     */
    open fun onViewFinished() {

    }

    override fun getLifecycle(): Lifecycle = ILifeCycleLayout.lifecycleOf(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate() = ILifeCycleLayout.onCreate(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = ILifeCycleLayout.onDestroy(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = ILifeCycleLayout.onPause(this)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = ILifeCycleLayout.onResume(this)

    override fun getLifecycleRegistry() = lifecycleRegistry.value

    protected fun getViewModel() = viewModel.value

    override fun onStart() {
        super.onStart()
        // ON_START is pushed before observe, so the registry is already started and the observer
        // gets the current LiveData value at once.
        ILifeCycleLayout.onStart(this)
        observeViewModel()
    }

    override fun onStop() {
        // ON_STOP reaches the registry before super.onStop, which makes the LiveData observer
        // inactive.
        ILifeCycleLayout.onStop(this)
        super.onStop()
    }

    protected open fun observeViewModel() {
        getViewModel().getLiveData().observe(this, uiEventObserver)
    }

    companion object {
        private fun dispatchUiEvent(dialog: BaseLifecycleDialog<*>, result: BaseViewModel.Result2<BaseViewModel.UiEvent>?) {
            if (result == null) {
                return
            }
            when (result.getData()) {
                BaseViewModel.UiEvent.SHOW_TOAST -> dialog.onShowToast()
                BaseViewModel.UiEvent.LOADING -> dialog.onLoading()
                BaseViewModel.UiEvent.LOAD_FINISHED -> dialog.onLoadFinished()
                BaseViewModel.UiEvent.VIEW_FINISHED -> dialog.onViewFinished()
                else -> {
                }
            }
        }
    }
}
