/*
 * Binder stub object that a secondary process passes to the main process's service manager when it
 * registers.
 */
package com.baidu.hybrid.servicebridge;

import android.os.RemoteException;

import com.baidu.hybrid.IMinorProcess;

class MinorProcess extends IMinorProcess.Stub {
    @Override
    public int getProcessId() throws RemoteException {
        return 0;
    }

    @Override
    public void getProcessName() throws RemoteException {
    }
}
