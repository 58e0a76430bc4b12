package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.pms.model.PMSPackage;

public class PMSDownloadParam {
    public PMSDownloadParam() {
    }

    public PMSDownloadParam(PMSPackage pMSPackage) {
    }
}
