/* Stand-in for AppLog's internal ParamFunction (com.bytedance.bdtracker), as the OAID code calls it. */
package com.bytedance.bdtracker;

/** A value computed once from the first call's parameters, then kept. */
public abstract class ParamFunction<T> {
    private volatile boolean computed;
    private T value;

    public abstract T compute(Object... params);

    public T get(Object... params) {
        if (!computed) {
            synchronized (this) {
                if (!computed) {
                    value = compute(params);
                    computed = true;
                }
            }
        }
        return value;
    }
}
