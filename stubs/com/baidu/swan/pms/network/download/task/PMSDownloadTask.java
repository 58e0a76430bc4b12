// Plain stand-in for the mini-app engine's PMSDownloadTask (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.model.PMSPackage;

public class PMSDownloadTask {
    public PMSDownloadTask() {
    }

    public PMSDownloadTask(PMSDownloadParam pMSDownloadParam, PMSPackage pMSPackage, PMSDownStreamCallbackGuard pMSDownStreamCallbackGuard) {
    }
}
