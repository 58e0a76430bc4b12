/*
 * Defines a Binder interface for calling named module endpoints in another process and for giving
 * that process an IActionCallback to call back. Stub is the receiving side: asInterface returns
 * the local object within the same process or a Proxy around a remote binder, and onTransact
 * unpacks each incoming parcel and calls the matching method. Proxy is the sending side: it writes
 * the descriptor token and arguments, makes a blocking transact, then reads back any exception and
 * the result. The order in which each Proxy method writes arguments must match the order
 * onTransact reads them.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActionBody extends IInterface {
    //注册回调
    void resiterCallback(IActionCallback cb) throws RemoteException;

    byte[] call(String modulename,String endpoint,int apiversion,byte[] data) throws RemoteException;

    byte[] callWithToken(String token,String modulename,String endpoint,int apiversion,byte[] data) throws RemoteException;

    public static abstract class Stub extends Binder implements IActionBody {

        /**
         * Written first in every request and checked by enforceInterface, so both processes must
         * use this exact string.
         */
        private static final String DESCRIPTOR = "com.baidu.hybrid.IActionBody";

        /**
         * Proxy and onTransact must agree on each code number, so any change has to be made on
         * both sides together.
         */
        static final int TRANSACTION_resiterCallback = 1;

        static final int TRANSACTION_call = 2;

        static final int TRANSACTION_callWithToken = 3;

        public Stub() {
            this.attachInterface(this, IActionBody.Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A binder from this process answers queryLocalInterface
         * with the Stub itself, which is returned directly so calls skip parceling. Any other
         * binder is wrapped in a new Proxy.
         */
        public static IActionBody asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IActionBody.Stub.DESCRIPTOR);
            if (iin != null && iin instanceof IActionBody) {
                return (IActionBody) iin;
            }
            return new Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; unlike the cases below, it performs no
                // interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IActionBody.Stub.DESCRIPTOR);
                    return true;
                case TRANSACTION_resiterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback sent by the proxy arrives as a null binder, which
                    // asInterface turns back into null.
                    IActionCallback cb = IActionCallback.Stub.asInterface(data.readStrongBinder());
                    this.resiterCallback(cb);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_call:
                    data.enforceInterface(DESCRIPTOR);
                    String modulename = data.readString();
                    String endpoint = data.readString();
                    // Reads follow the order Proxy.call writes them: module name, endpoint,
                    // version, then the byte array.
                    int bi = data.readInt();
                    byte[] cr = data.createByteArray();
                    byte[] cs = this.call(modulename, endpoint,bi, cr);
                    reply.writeNoException();
                    // writeNoException comes before the result so that the proxy's readException
                    // consumes the status first.
                    reply.writeByteArray(cs);
                    return true;
                case TRANSACTION_callWithToken:
                    data.enforceInterface(DESCRIPTOR);
                    String token = data.readString();
                    String modulename2 = data.readString();
                    String endpoint2 = data.readString();
                    int bi2 = data.readInt();
                    byte[] cr2 = data.createByteArray();
                    byte[] cs2 = this.callWithToken(token,modulename2, endpoint2,bi2, cr2);
                    reply.writeNoException();
                    reply.writeByteArray(cs2);
                    return true;
            }

            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Succeeds only once and only for a non-null impl. It returns false when a default is
         * already set, so a later call cannot replace it.
         */
        public static boolean setDefaultImpl(IActionBody impl) {
            if (Stub.Proxy.defaultImpl == null && impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }


        public static IActionBody getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }


        private static class Proxy implements IActionBody {

            private IBinder mRemote;

            /**
             * Shared by every proxy; it is set only through Stub.setDefaultImpl.
             */
            public static IActionBody defaultImpl;

            Proxy(IBinder remote) {
                mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public void resiterCallback(IActionCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder((cb != null) ? cb.asBinder() : null);
                    // Flag 0 makes a two-way call that blocks until the remote replies. Only when
                    // the remote reports the code as unhandled, and a default is set, is the call
                    // served locally instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_resiterCallback, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        getDefaultImpl().resiterCallback(cb);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including the early return through the default.
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public byte[] call(String modulename,String endpoint,int apiversion, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(modulename);
                    _data.writeString(endpoint);
                    _data.writeInt(apiversion);
                    _data.writeByteArray(bytes);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        return getDefaultImpl().call(modulename,endpoint,apiversion,bytes);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] callWithToken(String token,String modulename, String endpoint, int apiversion, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(modulename);
                    _data.writeString(endpoint);
                    _data.writeInt(apiversion);
                    _data.writeByteArray(bytes);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_callWithToken, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        return getDefaultImpl().callWithToken(token,modulename, endpoint,apiversion, bytes);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }


     /**
      * Declared inside the interface, so it is implicitly public and static. Every method does
      * nothing or returns null, which makes it usable as a no-op argument to setDefaultImpl.
      */
     class Default implements IActionBody {

        @Override
        public void resiterCallback(IActionCallback cb) throws RemoteException {

        }

        @Override
        public byte[] call(String modulename, String endpoint, int apiversion, byte[] bytes) throws RemoteException {
            return null;
        }

        @Override
        public byte[] callWithToken(String token, String modulename, String endpoint, int apiversion, byte[] bytes) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
