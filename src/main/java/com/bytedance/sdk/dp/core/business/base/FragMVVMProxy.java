package com.bytedance.sdk.dp.core.business.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStore;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetParam;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A {@link FragProxy} page with a view model: {@link #mViewModel} is made from the class's first type argument when
 * the page is created and kept until it is destroyed; its UI events call {@link #showLoadingProgress()} and
 * {@link #dismissLoadingProgress()}. LiveData is observed through {@link #getViewLifecycleOwner()}, which lives from
 * the view's creation to its destruction and is started while the page is resumed.
 */
public abstract class FragMVVMProxy<VM extends BaseViewModel, P extends DPWidgetParam> extends FragProxy {
    protected VM mViewModel;
    protected P mParam;
    protected Map<String, Object> mCommonParams;
    protected View mRootView;

    private final ViewModelStore mViewModelStore = new ViewModelStore();
    private ViewLifecycle mViewLifecycle;

    public void setParam(P param, Map<String, Object> commonParams) {
        mParam = param;
        mCommonParams = commonParams;
    }

    public LifecycleOwner getViewLifecycleOwner() {
        if (mViewLifecycle == null) {
            mViewLifecycle = new ViewLifecycle();
        }
        return mViewLifecycle;
    }

    @Override
    protected void initView(View rootView) {
    }

    public void showLoadingProgress() {
    }

    public void dismissLoadingProgress() {
    }

    public void finishActivity() {
        if (getMyActivity() != null) {
            getMyActivity().finish();
        }
    }

    public Context getGlobalContext() {
        return InnerManager.getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (mViewModel == null) {
            mViewModel = new ViewModelProvider(mViewModelStore, new ViewModelProvider.NewInstanceFactory())
                    .get(viewModelClass());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mViewLifecycle = new ViewLifecycle();
        mViewLifecycle.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mViewModel.mUiData.observe(getViewLifecycleOwner(), new Observer<BaseViewModel.DataWrapper<BaseViewModel.UIEvent>>() {
            @Override
            public void onChanged(BaseViewModel.DataWrapper<BaseViewModel.UIEvent> wrapper) {
                if (wrapper == null || wrapper.getData() == null) {
                    return;
                }
                switch (wrapper.getData()) {
                    case SHOW_PROGRESS:
                        showLoadingProgress();
                        break;
                    case DISMISS_PROGRESS:
                        dismissLoadingProgress();
                        break;
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewLifecycle != null) {
            mViewLifecycle.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onPause() {
        if (mViewLifecycle != null) {
            mViewLifecycle.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mViewLifecycle != null) {
            mViewLifecycle.mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            mViewLifecycle = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModelStore.clear();
        mViewModel = null;
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != FragMVVMProxy.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<VM>) arg;
                }
            }
        }
        throw new IllegalStateException(getClass() + " names no view model class");
    }

    private static class ViewLifecycle implements LifecycleOwner {
        final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return mRegistry;
        }
    }
}
