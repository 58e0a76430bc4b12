/*
 * Binder interface with one call, notifyResult(Bundle, int), through which an asynchronous result
 * is returned across processes. Stub is the receiving side: a subclass implements notifyResult,
 * and onTransact unpacks incoming calls into it. asInterface returns the local object when the
 * binder lives in the same process; otherwise it wraps the binder in Proxy, which packs the call
 * into a parcel. The parcel holds the interface token, a 1/0 flag for whether a bundle follows,
 * the bundle if present, then the int code. Default is a no-op implementation.
 */
package com.baidu.swan.apps;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 小程序进程异步调用回调接口
 */
public interface IAsyncProcessCallback extends IInterface {
    /**
     * 异步调用完成，返回结果
     *
     * @param data 返回的数据
     * @param code 结果码
     */
    void notifyResult(Bundle data, int code) throws RemoteException;

    public abstract static class Stub extends Binder implements com.baidu.swan.apps.IAsyncProcessCallback {
        private static final String DESCRIPTOR = "com.baidu.swan.apps.IAsyncProcessCallback";
        /**
         * Transaction code for notifyResult; Proxy and onTransact must use the same value.
         */
        static final int TRANSACTION_interfaceFunctionName = (Binder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in this process return this
            // object directly, skipping marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.baidu.swan.apps.IAsyncProcessCallback interface,
         * generating a proxy if needed.
         */
        public static com.baidu.swan.apps.IAsyncProcessCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder belongs to this process and was attached under the
            // same descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.baidu.swan.apps.IAsyncProcessCallback))) {
                return ((com.baidu.swan.apps.IAsyncProcessCallback) iin);
            }
            return new com.baidu.swan.apps.IAsyncProcessCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's interface-descriptor query.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_interfaceFunctionName: {
                    // Checks the token written by writeInterfaceToken and throws SecurityException
                    // on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // A flag of 0 means the caller passed a null bundle.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    // For remote calls this runs on a Binder thread of the receiving process, not
                    // on its main thread.
                    this.notifyResult(_arg0, _arg1);
                    // Writes the no-exception header that Proxy reads with readException.
                    reply.writeNoException();
                    return true;
                }

                default: {
                    // Codes this class does not know go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        private static class Proxy implements com.baidu.swan.apps.IAsyncProcessCallback {
            /**
             * Fallback target used when transact returns false; null means there is no fallback.
             */
            public static IAsyncProcessCallback sDefaultImpl;

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyResult(Bundle data, int code) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(code);
                    // Flags 0 makes a synchronous call that blocks until the other process
                    // returns; transact returns false if the remote did not handle the code.
                    boolean _status = mRemote.transact(TRANSACTION_interfaceFunctionName, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyResult(data, code);
                        return;
                    }
                    // Rethrows, in the caller, an exception that the remote side reported.
                    _reply.readException();
                } finally {
                    // Runs on every path, including the early fallback return, so both parcels go
                    // back to the pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Exposes the Proxy fallback so that notifyResult can consult it.
         */
        public static IAsyncProcessCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }

    /**
     * No-op implementation with no Binder behind it, since asBinder returns null.
     */
    class Default implements IAsyncProcessCallback {
        /**
         * 异步调用完成，返回结果
         *
         * @param data 返回的数据
         * @param code 结果码
         */
        @Override
        public void notifyResult(Bundle data, int code) throws RemoteException {
            // nothing to notify
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
