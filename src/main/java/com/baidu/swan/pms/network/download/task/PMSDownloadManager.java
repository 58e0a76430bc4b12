package com.baidu.swan.pms.network.download.task;

public class PMSDownloadManager {
    public static Object getInstance;

    public PMSDownloadManager() {
    }

    // TODO-I14 unknown: ["deref:obtainTask"] com/baidu/swan/download/SwanDownloader.java:23
    public static Object getInstance() {
        return null;
    }
}
