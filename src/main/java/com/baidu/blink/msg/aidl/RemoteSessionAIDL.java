package com.baidu.blink.msg.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls the client side makes on the network process's session: login and socket state, the
 * heartbeat and the background jobs.
 */
public interface RemoteSessionAIDL extends IInterface {
    int getLoginStatus() throws RemoteException;

    boolean isUserLogin() throws RemoteException;

    boolean isSocketOn() throws RemoteException;

    void startKeepAlive() throws RemoteException;

    void stopWakeupProcess() throws RemoteException;

    void cancelTimeoutAlarm() throws RemoteException;

    void stopAllJob() throws RemoteException;

    void startMonitorProcess() throws RemoteException;

    void checkAliveTask() throws RemoteException;
}
