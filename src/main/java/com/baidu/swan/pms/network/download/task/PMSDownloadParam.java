package com.baidu.swan.pms.network.download.task;

public class PMSDownloadParam {
    public PMSDownloadParam() {
    }
}
