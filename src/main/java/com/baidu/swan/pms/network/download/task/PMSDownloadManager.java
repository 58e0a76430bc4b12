package com.baidu.swan.pms.network.download.task;

public class PMSDownloadManager {
    public PMSDownloadManager() {
    }

    private static volatile PMSDownloadManager sInstance;

    public static PMSDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (PMSDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PMSDownloadManager();
                }
            }
        }
        return sInstance;
    }

    public Object obtainTask(PMSDownloadTask pMSDownloadTask) {
        return null;
    }
}
