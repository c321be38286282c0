/* Stand-in for AppLog's internal ServiceBinderTask (com.bytedance.bdtracker), as the OAID code calls it. */
package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Binds a service, waits (up to 3 s) for its binder, reads ids from it through the converter, unbinds. */
public class ServiceBinderTask<S, R> {
    public interface BinderConverter<S, R> {
        S asInterface(IBinder binder);

        R fetchIds(S service) throws RemoteException;
    }

    private final Context context;
    private final Intent intent;
    private final BinderConverter<S, R> converter;

    public ServiceBinderTask(Context context, Intent intent, BinderConverter<S, R> converter) {
        this.context = context;
        this.intent = intent;
        this.converter = converter;
    }

    public R execute() {
        final CountDownLatch latch = new CountDownLatch(1);
        final IBinder[] binder = new IBinder[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
            latch.await(3, TimeUnit.SECONDS);
            return binder[0] == null ? null : converter.fetchIds(converter.asInterface(binder[0]));
        } catch (Exception e) {
            return null;
        } finally {
            try {
                context.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
    }
}
