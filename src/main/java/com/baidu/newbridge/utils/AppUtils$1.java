/*
 * A Handler that passes a message's object, as a string or null, to a DeviceIdCallback with the
 * prefix "OAID_"; AppUtils.a sets the callback.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Message;

final class AppUtils$1 extends Handler {
    DeviceIdCallback callback;
    
    @Override
    public void handleMessage(final Message msg) {
        if (this.callback != null) {
            this.callback.onDeviceId((msg.obj != null) ? msg.obj.toString() : null, "OAID_");
        }
    }
}
