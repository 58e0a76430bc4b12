package com.baidu.swan.pms.network.download.task;

public class PMSDownloadManager {
    public PMSDownloadManager() {
    }

    public static PMSDownloadManager getInstance() {
        return null;
    }

    public Object obtainTask(PMSDownloadTask pMSDownloadTask) {
        return null;
    }
}
