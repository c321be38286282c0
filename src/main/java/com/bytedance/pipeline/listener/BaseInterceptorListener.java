package com.bytedance.pipeline.listener;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

public class BaseInterceptorListener {
    public <T> void onInterceptorStart(Chain<T> chain, Interceptor stage) {
    }

    public <T> void onInterceptorEnd(Chain<T> chain, Interceptor stage) {
    }

    public <T> void onInterceptorException(Chain<T> chain, Interceptor stage, Throwable e) {
    }

    public <T> void onChainEnd(Chain<T> chain, Interceptor stage) {
    }

    public <T> void onChainException(Chain<T> chain, Interceptor stage, Throwable e) {
    }
}
