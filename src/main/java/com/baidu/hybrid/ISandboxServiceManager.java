/*
 * A Binder IPC contract for a sandbox service manager. asInterface hands back the local object
 * when the binder lives in the same process, and otherwise wraps it in a Proxy. Each Proxy call
 * writes the interface token and its arguments into a Parcel and sends it under a numeric
 * transaction code. On the serving side, Stub.onTransact checks the token, reads the arguments
 * back in the same order, calls the concrete implementation and writes the reply. A single
 * process-wide default implementation can be registered once; proxies use it when transact reports
 * the code was not handled.
 */
package com.baidu.hybrid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISandboxServiceManager extends IInterface {
    /**
     * Returns the binder for serviceName in processName; the Default implementation returns null,
     * so callers must handle a null binder.
     */
    IBinder queryRemoteServiceBinder(String processName, String serviceName) throws RemoteException;

    String getProcessName() throws RemoteException;

    int getProcessId() throws RemoteException;

    /**
     * The callback crosses processes as its binder; the serving side rebuilds it with
     * IMinorProcess.Stub.asInterface.
     */
    void registerMinorProcess(IMinorProcess callback) throws RemoteException;


    /**
     * Extended by the serving process, which implements the four methods; instances are both the
     * Binder and the interface.
     */
    public static abstract class Stub extends Binder implements ISandboxServiceManager {
        private static final String DESCRIPTOR = "com.baidu.hybrid.ISandboxServiceManager";
        /**
         * Codes must be identical on both sides, since onTransact dispatches on them and the proxy
         * sends them.
         */
        static final int TRANSACTION_getProcessId = 3;
        static final int TRANSACTION_getProcessName = 2;
        static final int TRANSACTION_queryRemoteServiceBinder = 1;
        static final int TRANSACTION_registerMinorProcess = 4;


        private static class Proxy implements ISandboxServiceManager {
            /**
             * Static, so it is shared by every proxy in the process; it is set only through
             * Stub.setDefaultImpl.
             */
            public static ISandboxServiceManager defaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }


            public IBinder queryRemoteServiceBinder(String processName, String serviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.hybrid.ISandboxServiceManager");
                    _data.writeString(processName);
                    _data.writeString(serviceName);
                    // The fallback is taken only when transact returns false and a default exists;
                    // otherwise the reply is read even if transact returned false.
                    if (!this.mRemote.transact(Stub.TRANSACTION_queryRemoteServiceBinder, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryRemoteServiceBinder(processName, serviceName);
                    }
                    // Rethrows locally any exception that the serving side wrote with
                    // writeException before the result is read.
                    _reply.readException();
                    IBinder _result = _reply.readStrongBinder();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.hybrid.ISandboxServiceManager");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getProcessName, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProcessName();
                    }
                    _reply.readException();
                    String _result = _reply.readString();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getProcessId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.hybrid.ISandboxServiceManager");
                    if (!this.mRemote.transact(Stub.TRANSACTION_getProcessId, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getProcessId();
                    }
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            public void registerMinorProcess(IMinorProcess process) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.hybrid.ISandboxServiceManager");
                    // A null callback is sent as a null binder, which asInterface on the serving
                    // side turns back into null.
                    _data.writeStrongBinder(process != null ? process.asBinder() : null);
                    // When the default implementation handles the call, the reply parcel is not
                    // read, because nothing was written to it.
                    if (!this.mRemote.transact(Stub.TRANSACTION_registerMinorProcess, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerMinorProcess(process);
                    } else {
                        _reply.readException();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }


        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it, so
            // same-process callers skip parcelling entirely.
            attachInterface(this, "com.baidu.hybrid.ISandboxServiceManager");
        }

        public static ISandboxServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.baidu.hybrid.ISandboxServiceManager");
            // A remote binder, or a local object of another type, is wrapped in a Proxy that
            // forwards calls through transact.
            if (iin == null || !(iin instanceof ISandboxServiceManager)) {
                return new Proxy(obj);
            }
            return (ISandboxServiceManager) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_queryRemoteServiceBinder:
                    // enforceInterface throws a SecurityException when the token written by the
                    // proxy differs from this descriptor.
                    data.enforceInterface("com.baidu.hybrid.ISandboxServiceManager");
                    // Java evaluates arguments left to right, so the first readString is
                    // processName and the second is serviceName, matching the proxy's write order.
                    IBinder _arg0 = queryRemoteServiceBinder(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeStrongBinder(_arg0);
                    return true;
                case TRANSACTION_getProcessName:
                    data.enforceInterface("com.baidu.hybrid.ISandboxServiceManager");
                    String _result = getProcessName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_getProcessId:
                    data.enforceInterface("com.baidu.hybrid.ISandboxServiceManager");
                    int _result2 = getProcessId();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_registerMinorProcess:
                    data.enforceInterface("com.baidu.hybrid.ISandboxServiceManager");
                    registerMinorProcess(com.baidu.hybrid.IMinorProcess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query with this interface name.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString("com.baidu.hybrid.ISandboxServiceManager");
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the remaining system
                    // transactions or returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls, or a null argument, return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(ISandboxServiceManager impl) {
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy.defaultImpl = impl;
            return true;
        }

        public static ISandboxServiceManager getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }


    /**
     * No-op implementation returning null, 0 or nothing from every method.
     */
    class Default implements ISandboxServiceManager {
        public IBinder queryRemoteServiceBinder(String processName, String serviceName) throws RemoteException {
            return null;
        }

        public String getProcessName() throws RemoteException {
            return null;
        }

        public int getProcessId() throws RemoteException {
            return 0;
        }

        public void registerMinorProcess(IMinorProcess callback) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

}
