/*
 * Calls slideToEdge on its manager for any message it receives, whatever the message's contents.
 */
package com.baidu.crm.marketdialog;

import android.os.Handler;
import android.os.Message;

class AppMarketPopViewMangerHandler extends Handler {
    AppMarketPopViewManger manager;

    @Override
    public void handleMessage(Message msg) {
        manager.slideToEdge();
    }
}
