package com.alralin.nounsdk.proguard.auth;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class AuthEventBus {
    private static final AuthEventBus INSTANCE = new AuthEventBus();

    private final CopyOnWriteArrayList<AuthEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AuthEventBus() {
    }

    public static AuthEventBus getInstance() {
        return INSTANCE;
    }

    public void register(AuthEventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(AuthEventListener listener) {
        listeners.remove(listener);
    }

    public void post(final AuthEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(AuthEvent event) {
        for (AuthEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
