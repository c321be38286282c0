package com.bytedance.pipeline;

import com.bytedance.pipeline.listener.BaseInterceptorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A run of interceptors: each one takes the output of the one before as its input. Inputs and outputs are kept by
 * the interceptor's class, listeners of a class hear that interceptor's start, end and failure, and the chain's end
 * or failure.
 */
public class Chain<T> {
    private static final AtomicLong TASK_IDS = new AtomicLong();

    private final List<Interceptor<?>> interceptors;
    private final Map<Class<?>, List<BaseInterceptorListener>> listeners;
    private final Map<Class<?>, Object> inputs = new HashMap<>();
    private final Map<Class<?>, Object> outputs = new HashMap<>();
    private final Map<String, Object> pipelineData = new HashMap<>();
    private final List<Interceptor<?>> started = new ArrayList<>();
    private int index;

    private Chain(List<Interceptor<?>> interceptors, Map<Class<?>, List<BaseInterceptorListener>> listeners) {
        this.interceptors = interceptors;
        this.listeners = listeners;
        long taskId = TASK_IDS.incrementAndGet();
        for (Interceptor<?> interceptor : interceptors) {
            interceptor.setTaskId(taskId);
        }
    }

    public <I> I getInput(Class key) {
        return (I) inputs.get(key);
    }

    public <O> O getOutput(Class key) {
        return (O) outputs.get(key);
    }

    public <I> I getInterceptorData(Class key) {
        return (I) inputs.get(key);
    }

    public Object getPipelineData(String key) {
        return pipelineData.get(key);
    }

    public void putPipelineData(String key, Object value) {
        pipelineData.put(key, value);
    }

    /**
     * Runs the whole chain on {@code input}; the last interceptor's result is returned. The chain's end (or failure)
     * is told from the last interceptor back to the first.
     */
    public Object start(Object input) throws Throwable {
        try {
            Object result = proceed(input);
            for (int i = interceptors.size() - 1; i >= 0; i--) {
                Interceptor<?> interceptor = interceptors.get(i);
                for (BaseInterceptorListener l : listenersOf(interceptor)) {
                    l.onChainEnd(this, interceptor);
                }
            }
            return result;
        } catch (Throwable e) {
            for (int i = started.size() - 1; i >= 0; i--) {
                Interceptor<?> interceptor = started.get(i);
                for (BaseInterceptorListener l : listenersOf(interceptor)) {
                    l.onChainException(this, interceptor, e);
                }
            }
            throw e;
        }
    }

    /** Hands {@code output} of the current interceptor on to the next one. */
    public Object proceed(Object output) throws Throwable {
        if (index > 0) {
            outputs.put(interceptors.get(index - 1).getClass(), output);
        }
        if (index >= interceptors.size()) {
            return output;
        }
        Interceptor<Object> interceptor = (Interceptor<Object>) interceptors.get(index++);
        Class<?> key = interceptor.getClass();
        inputs.put(key, output);
        started.add(interceptor);
        List<BaseInterceptorListener> ls = listenersOf(interceptor);
        for (BaseInterceptorListener l : ls) {
            l.onInterceptorStart(this, interceptor);
        }
        Object result;
        try {
            result = interceptor.intercept(this, output);
        } catch (Throwable e) {
            for (BaseInterceptorListener l : ls) {
                l.onInterceptorException(this, interceptor, e);
            }
            throw e;
        }
        if (!outputs.containsKey(key)) {
            outputs.put(key, result);
        }
        for (BaseInterceptorListener l : ls) {
            l.onInterceptorEnd(this, interceptor);
        }
        return result;
    }

    private List<BaseInterceptorListener> listenersOf(Interceptor<?> interceptor) {
        List<BaseInterceptorListener> ls = listeners.get(interceptor.getClass());
        return ls == null ? new ArrayList<BaseInterceptorListener>() : ls;
    }

    public static class Builder<T> {
        private final List<Interceptor<?>> interceptors = new ArrayList<>();
        private final Map<Class<?>, List<BaseInterceptorListener>> listeners = new HashMap<>();

        public Builder<T> add(Interceptor<?> interceptor, BaseInterceptorListener... ls) {
            interceptors.add(interceptor);
            for (BaseInterceptorListener l : ls) {
                listen(interceptor.getClass(), l);
            }
            return this;
        }

        public Builder<T> listen(Class<?> key, BaseInterceptorListener l) {
            List<BaseInterceptorListener> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            list.add(l);
            return this;
        }

        public Chain<T> build() {
            return new Chain<>(interceptors, listeners);
        }
    }
}
