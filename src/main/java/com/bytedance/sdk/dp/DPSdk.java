package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.empty.EmptyDPSdk;
import com.bytedance.sdk.dp.empty.EmptyDPUpdate;
import com.bytedance.sdk.dp.impl.DPSdkImpl;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;

import java.util.ArrayList;
import java.util.List;

/**
 * The drama SDK's entry: {@link #init} once (the listener of the config is told on the main thread), then
 * {@link #factory()} makes the widgets and runs the drama requests.
 */
public final class DPSdk {
    private static final String VERSION = "4.9.0.1";

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<DPSdkConfig.InitListener> sPending = new ArrayList<>();
    private static volatile boolean sStarted = false;
    private static volatile boolean sStarting = false;

    private DPSdk() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void init(Context context, String configName, DPSdkConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("DPSdk.init: context and config must not be null");
        }
        final DPSdkConfig.InitListener listener = config.getInitListener();
        synchronized (DPSdk.class) {
            if (sStarted) {
                notifyListener(listener, true, "already started");
                return;
            }
            if (listener != null) {
                sPending.add(listener);
            }
            if (sStarting) {
                return;
            }
            sStarting = true;
        }
        DPSdkImpl.getInstance().initialize(context, configName, config, new StartListener() {
            @Override
            public void onStartComplete(boolean success, String message) {
                List<DPSdkConfig.InitListener> listeners;
                synchronized (DPSdk.class) {
                    sStarted = success;
                    sStarting = false;
                    listeners = new ArrayList<>(sPending);
                    sPending.clear();
                }
                for (DPSdkConfig.InitListener l : listeners) {
                    notifyListener(l, success, message);
                }
            }
        });
    }

    private static void notifyListener(final DPSdkConfig.InitListener listener, final boolean success,
                                       final String message) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onInitComplete(success, message);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitComplete(success, message);
                }
            });
        }
    }

    private static IDPSdkInternal sdk() {
        return sStarted ? DPSdkImpl.getInstance() : EmptyDPSdk.getInstance();
    }

    /**
     * @return null until {@link #init} has succeeded
     */
    public static IDPWidgetFactory factory() {
        return sdk().factory();
    }

    public static IDPUpdate update() {
        IDPUpdate update = sdk().update();
        return update != null ? update : EmptyDPUpdate.getInstance();
    }

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }
}
