/*
 * Receives status changes, each given as a type string with a boolean, and JS version update
 * events.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.event.SwanJSVersionUpdateEvent;

/**
 * 状态通知
 */
public interface ISwanAppNotifyStatus {

    /**
     *  状态变化回调
     *
     */
    void onStatusChanged(String type, boolean status);


    /**
     * 小程序JS版本更新通知
     *
     * @param event
     */
    void onJsVersionUpdate(SwanJSVersionUpdateEvent event);

    /**
     * Default whose two callbacks do nothing, for hosts that ignore these notifications.
     */
    class DefaultSwanAppNotifyStatusImpl implements ISwanAppNotifyStatus {

        @Override
        public void onStatusChanged(String type, boolean status) {

        }

        @Override
        public void onJsVersionUpdate(SwanJSVersionUpdateEvent event) {

        }
    }
}
