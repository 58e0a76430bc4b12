package com.baidu.swan.pms.node.host;

public class HostNodeDataManager {
    public HostNodeDataManager() {
    }

    // TODO-I14 unknown: ["deref:getHostUrl", "deref:getHostUrl"] com/baidu/swan/apps/framework/SwanFrameProvider.java:822 com/baidu/swan/apps/framework/SwanFrameProvider.java:872
    public static Object getInstance() {
        return null;
    }
}
