// Plain stand-in for the mini-app engine's PMSDownloadParam (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.model.PMSPackage;

public class PMSDownloadParam {
    public PMSDownloadParam() {
    }

    public PMSDownloadParam(PMSPackage pMSPackage) {
    }
}
