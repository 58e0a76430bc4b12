package com.baidu.swan.pms.network.download.task;

public class PMSDownloadManager {
    public PMSDownloadManager() {
    }
}
