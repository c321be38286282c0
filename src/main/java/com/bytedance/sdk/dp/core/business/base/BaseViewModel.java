package com.bytedance.sdk.dp.core.business.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Handler;
import android.os.Looper;

/**
 * The view model of an MVVM page: the page observes its LiveData; {@link #mUiData} carries the page's UI events
 * (progress shown / dismissed).
 */
public abstract class BaseViewModel extends ViewModel {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public final MutableLiveData<DataWrapper<UIEvent>> mUiData = new MutableLiveData<>();

    /**
     * Sets the value on the main thread (now, when called there).
     */
    protected <T> void setValueInUIThread(final MutableLiveData<T> liveData, final T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    liveData.setValue(value);
                }
            });
        }
    }

    public static class DataWrapper<T> {
        private final T mData;
        private NetworkResult mResult;
        private Object mExtra;

        public DataWrapper(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }

        public NetworkResult getResult() {
            return mResult;
        }

        public DataWrapper<T> setResult(NetworkResult result) {
            mResult = result;
            return this;
        }

        public Object getExtra() {
            return mExtra;
        }

        public DataWrapper<T> setExtra(Object extra) {
            mExtra = extra;
            return this;
        }
    }

    public enum NetworkResult {
        SUCCESS, FAILED
    }

    public enum UIEvent {
        SHOW_PROGRESS, DISMISS_PROGRESS
    }
}
