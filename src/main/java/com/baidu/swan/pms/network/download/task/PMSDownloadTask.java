package com.baidu.swan.pms.network.download.task;

public class PMSDownloadTask {
    public PMSDownloadTask() {
    }
}
