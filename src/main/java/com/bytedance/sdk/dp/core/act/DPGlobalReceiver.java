package com.bytedance.sdk.dp.core.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the network for the pages: registered while a page listens, it tells each {@link GRListener} the
 * previous and the new network type when the type changes.
 */
public class DPGlobalReceiver extends BroadcastReceiver {
    private static final List<GRListener> sListeners = new ArrayList<>();
    private static DPGlobalReceiver sReceiver;
    private static int sLastType = -1;

    public static void addListener(GRListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
            if (sReceiver == null) {
                Context context = InnerManager.getContext();
                if (context != null) {
                    sLastType = NetworkUtils.getNetworkType(context);
                    sReceiver = new DPGlobalReceiver();
                    context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        }
    }

    public static void removeListener(GRListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
            if (sListeners.isEmpty() && sReceiver != null) {
                Context context = InnerManager.getContext();
                try {
                    if (context != null) {
                        context.unregisterReceiver(sReceiver);
                    }
                } catch (Throwable ignore) {
                }
                sReceiver = null;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int now = NetworkUtils.getNetworkType(context);
        List<GRListener> listeners;
        int prev;
        synchronized (sListeners) {
            prev = sLastType;
            if (prev == now) {
                return;
            }
            sLastType = now;
            listeners = new ArrayList<>(sListeners);
        }
        for (GRListener listener : listeners) {
            listener.onNetChanged(prev, now);
        }
    }
}
