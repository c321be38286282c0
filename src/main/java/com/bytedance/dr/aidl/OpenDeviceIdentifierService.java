package com.bytedance.dr.aidl;

import android.os.IBinder;
import android.os.IInterface;

/** The vendor identifier service (transaction 1: the OAID, 2: whether ad tracking is limited). */
public interface OpenDeviceIdentifierService extends IInterface {
    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    abstract class OpenDeviceIdentifierServiceStub {
        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            return binder == null ? null : new Proxy(binder);
        }

        public static class Proxy implements OpenDeviceIdentifierService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
