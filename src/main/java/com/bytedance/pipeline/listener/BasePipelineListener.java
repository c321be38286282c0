package com.bytedance.pipeline.listener;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

public class BasePipelineListener extends BaseInterceptorListener {
    @Override
    public final <T> void onInterceptorException(Chain<T> chain, Interceptor stage, Throwable e) {
        onInterceptorError(chain, stage, e);
    }

    @Override
    public final <T> void onChainException(Chain<T> chain, Interceptor stage, Throwable e) {
        onChainError(chain, stage, e);
    }

    public <T> void onInterceptorError(Chain<T> chain, Interceptor stage, Throwable e) {
    }

    public <T> void onChainError(Chain<T> chain, Interceptor stage, Throwable e) {
    }
}
