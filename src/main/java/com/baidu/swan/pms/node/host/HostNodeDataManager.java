package com.baidu.swan.pms.node.host;

public class HostNodeDataManager {
    public HostNodeDataManager() {
    }

    private static volatile HostNodeDataManager sInstance;

    public static HostNodeDataManager getInstance() {
        if (sInstance == null) {
            synchronized (HostNodeDataManager.class) {
                if (sInstance == null) {
                    sInstance = new HostNodeDataManager();
                }
            }
        }
        return sInstance;
    }

    public String getHostUrl() {
        return null;
    }
}
