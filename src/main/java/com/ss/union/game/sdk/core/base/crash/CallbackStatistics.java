package com.ss.union.game.sdk.core.base.crash;

/**
 * 回调包装：捕获业务回调中的异常并上报
 */
public abstract class CallbackStatistics {

    protected abstract Object createWrapper(Object target);

    public Object wrapper(Object target) {
        if (target == null) {
            return null;
        }
        return createWrapper(target);
    }

    @SuppressWarnings("unchecked")
    public <T> T wrap(T target) {
        return (T) wrapper(target);
    }
}
