package com.bytedance.sdk.dp.utils.bus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: events reach the listeners on the main thread.
 */
public class DPBus {
    private static volatile DPBus sInstance;

    private final List<IBusListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static DPBus getInstance() {
        if (sInstance == null) {
            synchronized (DPBus.class) {
                if (sInstance == null) {
                    sInstance = new DPBus();
                }
            }
        }
        return sInstance;
    }

    public void addListener(IBusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IBusListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    public void sendEvent(final BusEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(BusEvent event) {
        for (IBusListener listener : new ArrayList<>(mListeners)) {
            listener.onBusEvent(event);
        }
    }
}
