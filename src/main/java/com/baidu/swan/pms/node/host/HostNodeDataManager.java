package com.baidu.swan.pms.node.host;

public class HostNodeDataManager {
    public HostNodeDataManager() {
    }

    public static HostNodeDataManager getInstance() {
        return null;
    }

    public String getHostUrl() {
        return null;
    }
}
