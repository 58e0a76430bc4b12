/*
 * Binder interface for controlling a remote session with four synchronous calls: start with
 * parameters and two callback binders, setTimeout, stop and release. UltraNetBridgeStub decodes
 * transaction codes 1 to 4 and calls the matching abstract method, and UltraNetBridgeProxy encodes
 * the same codes and arguments for a remote binder. The RemoteSource and RemoteCallback objects
 * passed to start travel as binders, so the receiving side can make calls back into the caller's
 * process through them. Codes, argument order and the descriptor string must stay in step on both
 * sides.
 */
package com.baidu.ultranet.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UltraNetBridge extends IInterface {
  void start(Bundle parameters, RemoteSource input, RemoteCallback output) throws RemoteException;
  void setTimeout(long value) throws RemoteException;
  void stop() throws RemoteException;
  void release() throws RemoteException;
  public abstract class UltraNetBridgeStub extends Binder implements UltraNetBridge {
    public UltraNetBridgeStub() {
      this.attachInterface(this, "com.baidu.ultranet.bridge.IUltraNetBridge");
    }
    @Override
    public IBinder asBinder() {
      return this;
    }
    /**
     * Turns a raw binder into an UltraNetBridge. A binder in this process yields its own object,
     * so calls skip marshalling; other binders get a proxy, and null gives null.
     */
    public static UltraNetBridge asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iface = binder.queryLocalInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
      if (iface != null && iface instanceof UltraNetBridge)
        return (UltraNetBridge) iface;
      else
        return new UltraNetBridgeProxy(binder);
    }
    @Override
    public boolean onTransact(int code, Parcel workload, Parcel reply, int flags) throws RemoteException {
      switch(code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString("com.baidu.ultranet.bridge.IUltraNetBridge");
          return true;
        }
        case 1: {
          // enforceInterface checks the descriptor that the proxy wrote first, and throws if it
          // differs.
          workload.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
          Bundle parameters;
          // The presence flag before the Bundle lets a null parameters value round-trip.
          if (workload.readInt() != 0) {
            parameters = Bundle.CREATOR.createFromParcel(workload);
          } else {
            parameters = null;
          }
          RemoteSource input = RemoteSource.RemoteSourceStub.asInterface(workload.readStrongBinder());
          RemoteCallback output = null;
          // The callback is resolved the way asInterface resolves the other interfaces: the local
          // object when in process, otherwise a RemoteCallbackProxy; a null binder leaves output
          // null.
          IBinder callbackBinder = workload.readStrongBinder();
          if (callbackBinder != null) {
            IInterface iface = callbackBinder.queryLocalInterface("com.baidu.ultranet.bridge.IRemoteCallback");
            if (iface != null && iface instanceof RemoteCallback) {
              output = (RemoteCallback) iface;
            } else {
              output = new RemoteCallback.RemoteCallbackStub.RemoteCallbackProxy(callbackBinder);
            }
          }
          this.start(parameters, input, output);
          // writeNoException marks success, and the proxy's readException consumes it.
          reply.writeNoException();
          return true;
        }
        case 2: {
          workload.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
          long value = workload.readLong();
          this.setTimeout(value);
          reply.writeNoException();
          return true;
        }
        case 3: {
          workload.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
          this.stop();
          reply.writeNoException();
          return true;
        }
        case 4: {
          workload.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
          this.release();
          reply.writeNoException();
          return true;
        }
      }
      // Other codes go to Binder.onTransact, which handles the framework's own codes and returns
      // false for unknown ones.
      return super.onTransact(code, workload, reply, flags);
    }
    private final static class UltraNetBridgeProxy implements UltraNetBridge {
      private IBinder remote;
      UltraNetBridgeProxy(IBinder remote) {
        this.remote = remote;
      }
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      @Override
      public final void start(Bundle parameters, RemoteSource input, RemoteCallback output) throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
          if (parameters != null) {
            workload.writeInt(1);
            parameters.writeToParcel(workload, 0);
          } else {
            workload.writeInt(0);
          }
          // Only the binder is sent, not the object, so a null input or output arrives as null on
          // the other side.
          workload.writeStrongBinder((input != null) ? input.asBinder() : null);
          workload.writeStrongBinder((output != null) ? output.asBinder() : null);
          // Flags 0 blocks until the stub replies; readException then rethrows any exception the
          // stub reported.
          this.remote.transact(1, workload, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          workload.recycle();
        }
      }
      @Override
      public final void setTimeout(long value) throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
          workload.writeLong(value);
          // Transaction code 2 must match the stub's setTimeout case.
          this.remote.transact(2, workload, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          workload.recycle();
        }
      }
      @Override
      public final void stop() throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
          // Code 3 carries no arguments beyond the interface token.
          this.remote.transact(3, workload, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          workload.recycle();
        }
      }
      @Override
      public final void release() throws RemoteException {
        Parcel workload = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          workload.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
          // Code 4 likewise carries only the token, and the call returns once the remote release
          // finishes.
          this.remote.transact(4, workload, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          workload.recycle();
        }
      }
    }
  }
}
