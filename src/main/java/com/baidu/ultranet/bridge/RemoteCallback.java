/*
 * Hand-written Binder interface that delivers a result Bundle plus a RemoteSource handle across
 * processes. RemoteCallbackStub is the receiving side: it unmarshals transaction 1 and calls
 * onResult. RemoteCallbackProxy is the sending side and marshals the arguments in the same order.
 * Both sides must use the same descriptor string and field order, or enforceInterface and the
 * reads fail.
 */
package com.baidu.ultranet.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
  void onResult(Bundle result, RemoteSource input) throws RemoteException;
  public abstract class RemoteCallbackStub extends Binder implements RemoteCallback {
    public RemoteCallbackStub() {
      this.attachInterface(this, "com.baidu.ultranet.bridge.IRemoteCallback");
    }
    @Override
    public IBinder asBinder() {
      return this;
    }
    @Override
    public boolean onTransact(int code, Parcel workload, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString("com.baidu.ultranet.bridge.IRemoteCallback");
          return true;
        }
        case 1: {
          workload.enforceInterface("com.baidu.ultranet.bridge.IRemoteCallback");
          Bundle result;
          // A leading int flags whether a Bundle follows, so null survives the trip.
          if (workload.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(workload);
          } else {
            result = null;
          }
          // asInterface returns the local object when the binder lives in this process, and a
          // proxy otherwise; a null binder gives null.
          RemoteSource input = RemoteSource.RemoteSourceStub.asInterface(workload.readStrongBinder());
          this.onResult(result, input);
          reply.writeNoException();
          return true;
        }
      }
      return super.onTransact(code, workload, reply, flags);
    }
    final static class RemoteCallbackProxy implements RemoteCallback {
      private IBinder remote;
      RemoteCallbackProxy(IBinder remote) {
        this.remote = remote;
      }
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      @Override
      public final void onResult(Bundle result, RemoteSource input) throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IRemoteCallback");
          if (result != null) {
            workload.writeInt(1);
            result.writeToParcel(workload, 0);
          } else {
            workload.writeInt(0);
          }
          workload.writeStrongBinder(input != null ? input.asBinder() : null);
          // Flags 0 makes the call synchronous, so readException can rethrow an exception reported
          // by the stub.
          this.remote.transact(1, workload, reply, 0);
          reply.readException();
        } finally {
          // Parcels come from a pool and are returned in finally, even when transact throws.
          reply.recycle();
          workload.recycle();
        }
      }
    }
  }
}
