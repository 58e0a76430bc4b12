package com.baidu.blink.msg.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the remote session service (the form AIDL generates): {@link Stub} is the
 * service side, {@link Stub#asInterface} gives callers a proxy across processes.
 */
public interface RemoteSession extends RemoteSessionAIDL {

    abstract class Stub extends Binder implements RemoteSession {
        private static final String DESCRIPTOR = "com.baidu.blink.msg.aidl.RemoteSession";

        static final int TRANSACTION_getLoginStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isUserLogin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isSocketOn = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startKeepAlive = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopWakeupProcess = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cancelTimeoutAlarm = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_stopAllJob = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_startMonitorProcess = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_checkAliveTask = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteSession) {
                return (RemoteSession) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_getLoginStatus || code > TRANSACTION_checkAliveTask) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getLoginStatus:
                    int status = getLoginStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_isUserLogin:
                    boolean login = isUserLogin();
                    reply.writeNoException();
                    reply.writeInt(login ? 1 : 0);
                    return true;
                case TRANSACTION_isSocketOn:
                    boolean socketOn = isSocketOn();
                    reply.writeNoException();
                    reply.writeInt(socketOn ? 1 : 0);
                    return true;
                case TRANSACTION_startKeepAlive:
                    startKeepAlive();
                    break;
                case TRANSACTION_stopWakeupProcess:
                    stopWakeupProcess();
                    break;
                case TRANSACTION_cancelTimeoutAlarm:
                    cancelTimeoutAlarm();
                    break;
                case TRANSACTION_stopAllJob:
                    stopAllJob();
                    break;
                case TRANSACTION_startMonitorProcess:
                    startMonitorProcess();
                    break;
                default:
                    checkAliveTask();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RemoteSession {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private int callForInt(int code) throws RemoteException {
                Parcel reply = call(code);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            private void callVoid(int code) throws RemoteException {
                call(code).recycle();
            }

            @Override
            public int getLoginStatus() throws RemoteException {
                return callForInt(TRANSACTION_getLoginStatus);
            }

            @Override
            public boolean isUserLogin() throws RemoteException {
                return callForInt(TRANSACTION_isUserLogin) != 0;
            }

            @Override
            public boolean isSocketOn() throws RemoteException {
                return callForInt(TRANSACTION_isSocketOn) != 0;
            }

            @Override
            public void startKeepAlive() throws RemoteException {
                callVoid(TRANSACTION_startKeepAlive);
            }

            @Override
            public void stopWakeupProcess() throws RemoteException {
                callVoid(TRANSACTION_stopWakeupProcess);
            }

            @Override
            public void cancelTimeoutAlarm() throws RemoteException {
                callVoid(TRANSACTION_cancelTimeoutAlarm);
            }

            @Override
            public void stopAllJob() throws RemoteException {
                callVoid(TRANSACTION_stopAllJob);
            }

            @Override
            public void startMonitorProcess() throws RemoteException {
                callVoid(TRANSACTION_startMonitorProcess);
            }

            @Override
            public void checkAliveTask() throws RemoteException {
                callVoid(TRANSACTION_checkAliveTask);
            }
        }
    }
}
