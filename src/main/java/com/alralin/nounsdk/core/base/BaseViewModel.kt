/*
 * Base view model that holds one LiveData of UI events and sets LiveData values on the main thread
 * from any caller thread. Result2 wraps a value with an optional extra and status, which are set
 * by chained calls that return the same instance.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Looper

abstract class BaseViewModel : ViewModel() {
    private val handler = Handler(Looper.getMainLooper())
    private val liveData = MutableLiveData<Result2<UiEvent>>()

    fun getLiveData(): MutableLiveData<Result2<UiEvent>> = liveData

    /**
     *在主线程设置MutableLiveData的value值
     */
    fun <T> postValue(liveData: MutableLiveData<T>, t: T) {
        // Each call posts its own setValue, so values arrive in call order and none are merged the
        // way LiveData.postValue would merge them.
        handler.post {
            setValueSafely(liveData, t)
        }
    }
    companion object {
        /**
         * 设置MutableLiveData的value
         */
        private fun <T> setValueSafely(liveData: MutableLiveData<T>, t: T) {
            liveData.value = t
        }
    }
    class Result2<T>(private val data: T) {
        private var extra: Any? = null
        private var status: ResultStatus? = null
        fun getData(): T {
            return data
        }

        fun withExtra(extra: Any?): Result2<T> {
            this.extra = extra
            return this
        }

        fun setResult(status: ResultStatus?): Result2<T> {
            this.status = status
            return this
        }
    }

    enum class ResultStatus {
        SUCCESS, FAILED
    }

    enum class UiEvent {
        SHOW_TOAST, LOADING, LOAD_FINISHED, VIEW_FINISHED
    }
}
