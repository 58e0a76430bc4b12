package com.baidu.swan.apps.statistic.event;

import com.baidu.swan.apps.trace.ErrCode;

public class SwanAppStabilityEvent {
    public SwanAppStabilityEvent() {
    }

    // TODO-I14 unknown: ["deref:setLaunchInfo", "deref:setLaunchInfo"] com/baidu/swan/apps/framework/SwanFrameProvider.java:850 com/baidu/swan/apps/framework/SwanFrameProvider.java:928
    public Object setErrCode(ErrCode errCode) {
        return null;
    }
}
