/*
 * Declares the calls the main process makes back into a component process to push changed shared
 * data, together with the Binder code that carries them. Stub.asInterface gives a caller either
 * the local object or a Proxy. The Proxy packs arguments into a Parcel under a transaction code,
 * and Stub.onTransact on the receiving side unpacks them in the same order and calls the subclass.
 * Both sides must agree on the token, the codes and the field order, because a Parcel carries no
 * field names.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A component process's receiver of shared data changes, called by the main process.
 */
public interface IAsyncDataReceiver extends IInterface {

    void setValue(String tag, byte[] value) throws RemoteException;

    void setProprtyValue(String tag, String propertyName, byte[] value) throws RemoteException;

    /**
     * The only call here with a result; the Proxy reads it as a string after the exception check.
     */
    String getProcessName() throws RemoteException;

    /**
     * Receiving side: a subclass implements the methods, and onTransact unpacks each call and packs
     * its result. Transaction codes follow the order the methods are declared in.
     */
    abstract class Stub extends Binder implements IAsyncDataReceiver {
        /**
         * Checked by enforceInterface on every call except the interface query; the Proxy writes
         * it first.
         */
        private static final String DESCRIPTOR = "com.baidu.hybrid.IAsyncDataReceiver";
        /**
         * Offsets follow declaration order. The Proxy and Stub in both processes must be built
         * from the same order, or calls reach the wrong method.
         */
        static final int TRANSACTION_setValue = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setProprtyValue = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProcessName = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Lets queryLocalInterface find this object under DESCRIPTOR, so a caller in the same
         * process gets it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is returned as it is; any other is
         * wrapped in a Proxy.
         */
        public static IAsyncDataReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder living in this process; calls then run directly on the
            // implementation, with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAsyncDataReceiver) {
                return (IAsyncDataReceiver) iin;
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
                case TRANSACTION_setValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // A null value array arrives as null, since createByteArray mirrors
                    // writeByteArray(null).
                    byte[] _arg1 = data.createByteArray();
                    setValue(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setProprtyValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Read order is tag, property name, value, which is the order the Proxy's
                    // setProprtyValue writes them.
                    byte[] _arg2 = data.createByteArray();
                    setProprtyValue(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getProcessName();
                    // The exception marker comes before the string, matching the Proxy's
                    // readException followed by readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAsyncDataReceiver {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setValue(String tag, byte[] value) throws RemoteException {
                // Pooled parcels, recycled in finally even when the remote call fails.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeByteArray(value);
                    // Blocks until the receiving process has run setValue; if that process has
                    // died, this throws RemoteException.
                    mRemote.transact(TRANSACTION_setValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setProprtyValue(String tag, String propertyName, byte[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(tag);
                    _data.writeString(propertyName);
                    _data.writeByteArray(value);
                    mRemote.transact(TRANSACTION_setProprtyValue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProcessName, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
