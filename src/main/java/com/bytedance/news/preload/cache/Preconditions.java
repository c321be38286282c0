/*
 * Null checks that return their argument, so they can wrap an expression. A null argument throws
 * NullPointerException with the given or the default message.
 */
package com.bytedance.news.preload.cache;

import java.util.Objects;

final class Preconditions {

    static <T> T requireNonNull(T obj) {
        return requireNonNull(obj, "Argument must not be null");
    }

    static <T> T requireNonNull(T obj, String message) {
        Objects.requireNonNull(obj, message);
        return obj;
    }
}
