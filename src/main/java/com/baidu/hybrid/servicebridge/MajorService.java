package com.baidu.hybrid.servicebridge;

import android.os.IBinder;

/**
 * A service's implementation in the main process, which component processes reach through its
 * binder.
 */
public interface MajorService {

    /**
     * The binder handed to a component process that asks for this service.
     */
    IBinder asBinder();

    /**
     * Called each time a component process connects, with that process's name.
     */
    void connect(String process);

    int getConnectionCount();
}
