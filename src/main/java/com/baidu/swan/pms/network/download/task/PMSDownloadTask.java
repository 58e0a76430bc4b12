package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.model.PMSPackage;

public class PMSDownloadTask {
    public PMSDownloadTask() {
    }

    public PMSDownloadTask(PMSDownloadParam pMSDownloadParam, PMSPackage pMSPackage, PMSDownStreamCallbackGuard pMSDownStreamCallbackGuard) {
    }
}
