/*
 * Registers each device action class under the name the hybrid page calls, so a call such as
 * createLocalNotification reaches CreateLocalNotificationAction. checkLocalNotifyAuthorization is
 * served by CheckNotificationStatusAction, and setLocalNotifyAuthorization by OpenAppInfoAction.
 */
package com.baidu.hybrid.provider.device;

import com.baidu.hybrid.provider.ActionProvider;

public class DeviceProvider extends ActionProvider {
    public DeviceProvider() {
        addAction("setScreenRotate", SetScreenRotate.class);
        addAction("call", CallAction.class);
        addAction("createLocalNotification", CreateLocalNotificationAction.class);
        addAction("deleteAllLocalNotification", DeleteAllLocalNotificationAction.class);
        addAction("deleteLocalNotification", DeleteLocalNotificationAction.class);
        addAction("checkLocalNotifyAuthorization", CheckNotificationStatusAction.class);
        addAction("setLocalNotifyAuthorization", OpenAppInfoAction.class);
        addAction("getTelBook", GetTelBookAction.class);
        addAction("requestSystemAccess", RequestAccessAction.class);

    }
}
