/*
 * Declares two argument-free calls on a component process object, together with the Binder code
 * that carries them. Stub.asInterface returns the local object or wraps a remote binder in a
 * Proxy. Each Proxy call writes only the interface token, sends its transaction code and waits;
 * Stub.onTransact checks the token, calls the subclass and writes the reply. Both sides must use
 * the same descriptor and code order.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The token a component process registers with the main process, so the main process can tell
 * when it dies.
 */
public interface IMinorProcess extends IInterface {

    int getProcessId() throws RemoteException;

    void getProcessName() throws RemoteException;

    /**
     * Receiving side: a subclass implements the methods, and onTransact unpacks each call and packs
     * its result. Transaction codes follow the order the methods are declared in.
     */
    abstract class Stub extends Binder implements IMinorProcess {
        /**
         * Written first by every Proxy call and checked by enforceInterface; a mismatch throws
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.baidu.hybrid.IMinorProcess";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so reordering the methods on
         * one side only would swap the two calls.
         */
        static final int TRANSACTION_getProcessId = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getProcessName = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder of this process is returned as it is; any other is
         * wrapped in a Proxy.
         */
        public static IMinorProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Found only when the binder was created in this process by a Stub, whose constructor
            // attached it under DESCRIPTOR.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMinorProcess) {
                return (IMinorProcess) iin;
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
                case TRANSACTION_getProcessId: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is written after the no-exception marker, in the order the Proxy
                    // reads it back.
                    int _result = getProcessId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the exception status goes into the reply, so the Proxy reads nothing
                    // after readException.
                    getProcessName();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: holds the remote binder and builds a fresh pair of pooled parcels for each
         * call.
         */
        private static class Proxy implements IMinorProcess {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int getProcessId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous transaction (flags 0): it waits for the reply, and a dead
                    // process shows up as a RemoteException.
                    mRemote.transact(TRANSACTION_getProcessId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getProcessName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
