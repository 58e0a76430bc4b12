package com.baidu.swan.pms.node.host;

public class HostNodeDataManager {
    public HostNodeDataManager() {
    }
}
