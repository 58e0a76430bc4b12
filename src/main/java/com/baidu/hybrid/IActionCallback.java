/*
 * Defines the Binder interface a caller gives to IActionBody.resiterCallback so the other process
 * can call back. Through it that process can get the caller's process name and run actions by id,
 * with or without a token, passing bytes both ways. Stub.onTransact unpacks each request on the
 * implementing side and writes the result, while Proxy on the calling side packs the arguments,
 * blocks on transact and reads the reply. asInterface chooses between the local Stub and a new
 * Proxy, and a default set once through setDefaultImpl serves calls the remote does not handle.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 定义回调
 */
public interface IActionCallback extends IInterface {
    String getProcessName() throws RemoteException;

    byte[] call(String actionId, int apiversion, byte[] data) throws RemoteException;

    byte[] callWithToken(String token, String actionId, int apiversion, byte[] data) throws RemoteException;

    public abstract static class Stub extends Binder implements IActionCallback {
        /**
         * These codes only need to match between this Stub and its Proxy; enforceInterface checks
         * the descriptor, which keeps them from being confused with IActionBody's codes.
         */
        static final int TRANSACTION_getProcessName = 1;
        static final int TRANSACTION_call = 2;
        static final int TRANSACTION_callWithToken = 3;
        private static final String DESCRIPTOR = "com.baidu.hybrid.IActionCallback";


        public Stub() {
            this.attachInterface(this, Stub.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process whose local interface is an
         * IActionCallback is returned as is, and any other binder gets a Proxy.
         */
        public static IActionCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(Stub.DESCRIPTOR);
            if (iin != null && iin instanceof IActionCallback) {
                return (IActionCallback) iin;
            }
            return new IActionCallback.Stub.Proxy(binder);
        }


        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(Stub.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // The request carries nothing after the token; the reply holds the status
                    // followed by the name string.
                    String name = this.getProcessName();
                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(Stub.DESCRIPTOR);
                    // Read order matches Proxy.call: action id, version, then the byte array.
                    String actionid = data.readString();
                    int apiversion = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    byte[] cs = this.call(actionid, apiversion, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(cs);
                    return true;
                }
                case TRANSACTION_callWithToken: {
                    data.enforceInterface(DESCRIPTOR);
                    // The token is read before the action id, matching the order in which
                    // Proxy.callWithToken writes them.
                    String token = data.readString();
                    String actionid = data.readString();
                    int apiversion = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    byte[] cs = this.callWithToken(token, actionid, apiversion, _arg1);
                    reply.writeNoException();
                    reply.writeByteArray(cs);
                    return true;
                }
            }
            // Codes not handled above are passed to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * Keeps only the first non-null impl and returns true when it was stored; any later call
         * returns false.
         */
        public static boolean setDefaultImpl(IActionCallback impl) {
            if (Proxy.defaultImpl == null && impl != null) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IActionCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IActionCallback {
            /**
             * Class-wide and shared by every proxy of this interface; it stays null until
             * setDefaultImpl succeeds.
             */
            public static IActionCallback defaultImpl;
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(IActionCallback.Stub.DESCRIPTOR);
                    // If the remote reports the code as unhandled and a default exists, the
                    // default answers. Otherwise readException rethrows any remote error before
                    // the string is read.
                    boolean _status = mRemote.transact(IActionCallback.Stub.TRANSACTION_getProcessName, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        return getDefaultImpl().getProcessName();
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] call(String id, int version, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IActionCallback.Stub.DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeInt(version);
                    _data.writeByteArray(bytes);
                    // A blocking two-way call, since flags are 0. The reply holds a status and
                    // then the result bytes, read in that order below.
                    boolean _status = mRemote.transact(IActionCallback.Stub.TRANSACTION_call, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        return getDefaultImpl().call(id, version, bytes);
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool whether
                    // the call returns, falls back to the default or throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] callWithToken(String token, String id, int version, byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IActionCallback.Stub.DESCRIPTOR);
                    _data.writeString(token);
                    _data.writeString(id);
                    _data.writeInt(version);
                    _data.writeByteArray(bytes);
                    boolean _status = mRemote.transact(IActionCallback.Stub.TRANSACTION_callWithToken, _data, _reply, 0);
                    if (_status == false && getDefaultImpl() != null) {
                        return getDefaultImpl().callWithToken(token, id, version, bytes);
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
      * Implicitly public and static. Each method returns null, so it works as a do-nothing
      * default, and because asBinder gives null, passing it through a proxy sends a null binder.
      */
     class Default implements IActionCallback {

        @Override
        public String getProcessName() throws RemoteException {
            return null;
        }

        @Override
        public byte[] call(String actionid, int version, byte[] bytes) throws RemoteException {
            return null;
        }

        @Override
        public byte[] callWithToken(String token, String actionid, int version, byte[] bytes) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
