/*
 * Binder interface for a remote readBundle call that returns a Bundle and also fills the caller's
 * byte array, like an AIDL out parameter. The proxy sends only the array's length. The stub
 * allocates a fresh array of that size and passes it to the implementation, then sends back the
 * Bundle and the filled array, which the proxy copies into the caller's buffer. asInterface picks
 * the local object or a proxy.
 */
package com.baidu.ultranet.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteSource extends IInterface {
  Bundle readBundle(byte[] buf, int offset, int length) throws RemoteException;
  public abstract class RemoteSourceStub extends Binder implements RemoteSource {
    public RemoteSourceStub() {
      this.attachInterface(this, "com.baidu.ultranet.bridge.IRemoteSource");
    }
    @Override
    public IBinder asBinder() {
      return this;
    }
    public static RemoteSource asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iface = binder.queryLocalInterface("com.baidu.ultranet.bridge.IRemoteSource");
      if (iface != null && iface instanceof RemoteSource) {
        return (RemoteSource) iface;
      } else {
        return new RemoteSourceProxy(binder);
      }
    }
    @Override
    public boolean onTransact(int code, Parcel workload, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString("com.baidu.ultranet.bridge.IRemoteSource");
          return true;
        }
        case 1: {
          workload.enforceInterface("com.baidu.ultranet.bridge.IRemoteSource");
          // Only a length arrives, never array contents; -1 means the caller passed null, which
          // leaves chunk null.
          byte[] chunk = null;
          int arrayLength = workload.readInt();
          if (arrayLength >= 0) {
            chunk = new byte[arrayLength];
          }
          int offset = workload.readInt();
          int length = workload.readInt();
          // offset and length are forwarded unchanged and are not checked here.
          Bundle remoteBundle = this.readBundle(chunk, offset, length);
          // Reply order is exception status, then the Bundle flag and Bundle, then the array;
          // readBundle in the proxy reads it back in that order.
          reply.writeNoException();
          if (remoteBundle != null) {
            reply.writeInt(1);
            // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, the usual flag for a return value.
            remoteBundle.writeToParcel(reply, 1);
          } else {
            reply.writeInt(0);
          }
          reply.writeByteArray(chunk);
          return true;
        }
      }
      return super.onTransact(code, workload, reply, flags);
    }
    private final static class RemoteSourceProxy implements RemoteSource {
      private IBinder remote;
      RemoteSourceProxy(IBinder remote) {
        this.remote = remote;
      }
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      @Override
      public final Bundle readBundle(byte[] buf, int offset, int length) throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Bundle result;
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IRemoteSource");
          if (buf == null) {
            workload.writeInt(-1);
          } else {
            workload.writeInt(buf.length);
          }
          workload.writeInt(offset);
          workload.writeInt(length);
          this.remote.transact(1, workload, reply, 0);
          reply.readException();
          if (reply.readInt() != 0) {
            result = Bundle.CREATOR.createFromParcel(reply);
          } else {
            result = null;
          }
          // Copies the returned bytes into the caller's existing array rather than allocating a
          // new one.
          reply.readByteArray(buf);
        } finally {
          reply.recycle();
          workload.recycle();
        }
        return result;
      }
    }
  }
}
