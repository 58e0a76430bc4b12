package com.baidu.swan.pms.network.download.task;

public class PMSDownloadTaskGroup {
    public PMSDownloadTaskGroup() {
    }
}
