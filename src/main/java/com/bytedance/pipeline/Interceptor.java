package com.bytedance.pipeline;

public abstract class Interceptor<I> {
    private long taskId;

    public long getTaskId() {
        return taskId;
    }

    void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /** Does this stage's work on its input; passes its output on with {@code chain.proceed(output)}. */
    protected abstract Object intercept(Chain<?> chain, I input) throws Throwable;
}
