/*
 * Turns a bound IBinder into the identifier-service proxy and reads two values from it with raw
 * binder transactions. Code 1 returns the OAID string and code 2 returns an int flag. Both are
 * returned together as a Pair.
 */
package com.bytedance.dr.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Pair;

import com.bytedance.bdtracker.ServiceBinderTask;
import com.bytedance.dr.aidl.OpenDeviceIdentifierService;

public class OaidBinderConverter implements ServiceBinderTask.BinderConverter<OpenDeviceIdentifierService, Pair<String, Boolean>> {

  public OaidBinderConverter(OpenDeviceOaidImpl impl) {}

  @Override
  public OpenDeviceIdentifierService asInterface(IBinder binder) {
    return OpenDeviceIdentifierService.OpenDeviceIdentifierServiceStub.asInterface(binder);
  }

  @Override
  public Pair<String, Boolean> fetchIds(OpenDeviceIdentifierService binderProxy) throws RemoteException {
    if (binderProxy == null) {
      return null;
    }

    // The cast relies on asInterface having returned the stub's Proxy, whose remote binder is used
    // directly for the transactions.
    OpenDeviceIdentifierService.OpenDeviceIdentifierServiceStub.Proxy proxy =
        (OpenDeviceIdentifierService.OpenDeviceIdentifierServiceStub.Proxy) binderProxy;

    // transaction 1: read the OAID string
    String oaidId;
    // Each transaction gets its own parcels and recycles them in finally, so they are returned to
    // the pool even when transact throws. A RemoteException still reaches the caller.
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try {
      data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      proxy.remote.transact(1, data, reply, 0);
      // readException rethrows any exception the service wrote to the reply, before the payload is
      // read.
      reply.readException();
      oaidId = reply.readString();
    } finally {
      reply.recycle();
      data.recycle();
    }

    // transaction 2: read the tracking-limited flag
    Boolean isTracking;
    Parcel limitData = Parcel.obtain();
    Parcel limitReply = Parcel.obtain();
    try {
      limitData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
      proxy.remote.transact(2, limitData, limitReply, 0);
      limitReply.readException();
      // Any nonzero int becomes true and 0 becomes false. For example, a reply of 1 yields true.
      isTracking = limitReply.readInt() != 0;
    } finally {
      limitReply.recycle();
      limitData.recycle();
    }

    return new Pair<>(oaidId, isTracking);
  }
}
