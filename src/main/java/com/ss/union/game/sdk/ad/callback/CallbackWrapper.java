package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 广告回调包装：以同样的接口转发业务回调，捕获其中的异常并上报
 */
public class CallbackWrapper<T> {
    private final Object owner;

    public CallbackWrapper() {
        this(null);
    }

    public CallbackWrapper(Object owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    public T wrapper(final T target) {
        if (target == null) {
            return null;
        }
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        if (interfaces.isEmpty()) {
            return target;
        }
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target, args);
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    if (!ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                        throw e.getCause();
                    }
                    String where = method.getDeclaringClass().getSimpleName() + "#" + method.getName();
                    CallbackStatisticsManager.sendEvent(e.getCause(), where, CallbackStatisticsManager.Module.AD, owner == null ? "" : owner.getClass().getSimpleName());
                    return defaultValue(method.getReturnType());
                }
            }
        });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return type == long.class ? (Object) 0L : type == int.class ? (Object) 0 : type == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        } else if (type == float.class || type == double.class) {
            return type == float.class ? (Object) 0f : (Object) 0d;
        } else if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
