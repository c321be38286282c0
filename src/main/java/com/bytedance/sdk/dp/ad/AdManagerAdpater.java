package com.bytedance.sdk.dp.ad;

import android.content.res.Resources;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Registers plug-in packages with the ad SDK's manager, whose plug-in listener type is only known at run time.
 */
public class AdManagerAdpater {
    private final Object mManager;

    AdManagerAdpater(Object manager) {
        mManager = manager;
    }

    public void register(final IPluginListener listener) {
        if (listener == null) {
            return;
        }
        Method register = null;
        for (Method m : mManager.getClass().getMethods()) {
            if ("register".equals(m.getName()) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInterface()) {
                register = m;
                break;
            }
        }
        if (register == null) {
            failed(listener, -1);
            return;
        }
        Class<?> type = register.getParameterTypes()[0];
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                switch (method.getName()) {
                    case "onPluginListener":
                        listener.onPluginListener((Integer) args[0], (ClassLoader) args[1], (Resources) args[2],
                                (Bundle) args[3]);
                        return null;
                    case "packageName":
                        return listener.packageName();
                    case "config":
                        return listener.config();
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "PluginListener(" + listener.packageName() + ")";
                    default:
                        return null;
                }
            }
        });
        try {
            register.invoke(mManager, proxy);
        } catch (Throwable e) {
            failed(listener, -2);
        }
    }

    private static void failed(IPluginListener listener, int code) {
        Bundle result = new Bundle();
        result.putInt("code", code);
        listener.onPluginListener(IPluginListener.EVENT_FAILED, null, null, result);
    }
}
