/*
 * Maps the network state and BridgeApplication.appStatus to one UI event code and broadcasts it
 * through UIEvent; with no network the disconnected code is sent whatever the app status.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.NetworkUtil;

public class BlinkConnectStatusUtil {
    /**
     * Any app status other than the three listed falls through to the default notification.
     */
    public static void refreshConnectStatus() {
        // 根据网络和连接状态通知界面
        boolean isConnected = NetworkUtil.isConnected();
        if (!isConnected) {
            UIEvent.getInstance().notifications(-16777205);
        } else {
            if (BridgeApplication.appStatus == 131073) {
                UIEvent.getInstance().notifications(-16777201);
            } else if (BridgeApplication.appStatus == 131078) {
                UIEvent.getInstance().notifications(-16777194);
            } else if (BridgeApplication.appStatus == 131080) {
                UIEvent.getInstance().notifications(-16777192);
            } else {
                UIEvent.getInstance().notifications(-16777215);
            }
        }
    }
}
