// Stand-in for the device-id SDK's HeliosManager: answers an OAID request from the device's id supplier, if one is set.
package com.baidu.helios;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class HeliosManager {
    private final Callable<String> oidSupplier;

    /** oidSupplier reads the device's OAID; it may return null when the device gives none. */
    public HeliosManager(Callable<String> oidSupplier) {
        this.oidSupplier = oidSupplier;
    }

    /** Answers on the calling thread. */
    public void requestOid(OnGetIdResultCallback<String> callback) {
        deliver(callback);
    }

    /** Answers on the given looper's thread. */
    public void requestOid(final OnGetIdResultCallback<String> callback, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                deliver(callback);
            }
        });
    }

    private void deliver(OnGetIdResultCallback<String> callback) {
        String id;
        try {
            id = oidSupplier.call();
        } catch (Exception e) {
            id = null;
        }
        // an empty id means the device limits ad tracking
        callback.onGetResult(id == null ? "" : id, id == null || id.isEmpty());
    }
}
