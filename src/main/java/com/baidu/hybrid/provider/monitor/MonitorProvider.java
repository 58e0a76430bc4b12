/*
 * Registers LogAction under the action name "log".
 */
package com.baidu.hybrid.provider.monitor;

import com.baidu.hybrid.provider.ActionProvider;

public class MonitorProvider extends ActionProvider {
    public MonitorProvider() {
        addAction("log", LogAction.class);
    }
}
