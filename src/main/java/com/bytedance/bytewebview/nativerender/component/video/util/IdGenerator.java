/*
 * Hands out process-wide int ids from an atomic counter: the first call returns 1, and concurrent
 * callers each get their own increment.
 */
package com.bytedance.bytewebview.nativerender.component.video.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int nextId() {
        return counter.incrementAndGet();
    }
}
