/*
 * Declares the calls that component processes make on the main process's shared data store,
 * together with the Binder code that carries them between processes. A caller gets an
 * IAsyncDataProvider from Stub.asInterface. For a remote binder that is a Proxy, which packs each
 * call's arguments into a Parcel, sends it under a transaction code and unpacks the reply. On the
 * serving side, Stub.onTransact reads the same code, unpacks the arguments in the same order,
 * calls the implementing subclass and writes the result. Proxy and Stub must agree on the codes,
 * the interface token and the order of every field, because a Parcel carries no field names.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The main process's store of shared data, called by component processes.
 */
public interface IAsyncDataProvider extends IInterface {

    /**
     * A null array written by the server reaches the Proxy caller as null, since writeByteArray
     * and createByteArray both carry null.
     */
    byte[] getValue(String tag) throws RemoteException;

    void setPropertyChange(String originalProcessName, String tag, byte[] value) throws RemoteException;

    void setPropertyChang(String originalProcessName, String tag, String property, byte[] value) throws RemoteException;

    /**
     * The receiver is sent as its binder, so the main process can call back into this process
     * through IAsyncDataReceiver.
     */
    void addAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException;

    void removeAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException;

    /**
     * Receiving side: a subclass implements the methods, and onTransact unpacks each call and packs
     * its result. Transaction codes follow the order the methods are declared in.
     */
    abstract class Stub extends Binder implements IAsyncDataProvider {
        /**
         * Every Proxy call writes this token first, and onTransact checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.baidu.hybrid.IAsyncDataProvider";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Inserting a method
         * shifts every later code, so a caller and a server built from different orders would
         * dispatch to the wrong method.
         */
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setPropertyChange = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setPropertyChang = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addAsyncDataReceiver = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeAsyncDataReceiver = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is returned as it is; any other is
         * wrapped in a Proxy.
         */
        public static IAsyncDataProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process; local calls then skip parceling
            // and go straight to the implementation.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAsyncDataProvider) {
                return (IAsyncDataProvider) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getValue: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    byte[] _result = getValue(_arg0);
                    // The no-exception marker goes before the result, matching the Proxy, which
                    // calls readException before createByteArray.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_setPropertyChange: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    byte[] _arg2 = data.createByteArray();
                    setPropertyChange(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPropertyChang: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    byte[] _arg3 = data.createByteArray();
                    setPropertyChang(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAsyncDataReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    // Turns the received binder back into a receiver: a remote binder becomes an
                    // IAsyncDataReceiver Proxy, and a null binder gives a null receiver.
                    IAsyncDataReceiver _arg0 = IAsyncDataReceiver.Stub.asInterface(data.readStrongBinder());
                    addAsyncDataReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAsyncDataReceiver: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each call wraps a remote binder in a new Proxy, so this receiver is not the
                    // same object that addAsyncDataReceiver was given; only their asBinder()
                    // values refer to the same remote object.
                    IAsyncDataReceiver _arg0 = IAsyncDataReceiver.Stub.asInterface(data.readStrongBinder());
                    removeAsyncDataReceiver(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of a remote provider; every method blocks until the server's onTransact has
         * returned.
         */
        private static class Proxy implements IAsyncDataProvider {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public byte[] getValue(String tag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Both parcels come from the framework pool and are recycled in finally, so they
                // are returned even when transact or readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    // Flag 0 makes the call synchronous: transact waits for the reply, and a dead
                    // server process surfaces as a RemoteException.
                    mRemote.transact(TRANSACTION_getValue, _data, _reply, 0);
                    // Rethrows an exception that the server wrote into the reply, instead of
                    // reading a result.
                    _reply.readException();
                    return _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPropertyChange(String originalProcessName, String tag, byte[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalProcessName);
                    _data.writeString(tag);
                    _data.writeByteArray(value);
                    mRemote.transact(TRANSACTION_setPropertyChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setPropertyChang(String originalProcessName, String tag, String property, byte[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(originalProcessName);
                    _data.writeString(tag);
                    _data.writeString(property);
                    _data.writeByteArray(value);
                    mRemote.transact(TRANSACTION_setPropertyChang, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null receiver is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                    mRemote.transact(TRANSACTION_addAsyncDataReceiver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeAsyncDataReceiver, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
