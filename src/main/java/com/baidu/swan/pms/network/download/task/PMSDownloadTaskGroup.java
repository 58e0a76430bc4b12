package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.download.SwanDownloadCallback;

public class PMSDownloadTaskGroup {
    public PMSDownloadTaskGroup() {
    }

    public PMSDownloadTaskGroup(SwanDownloadCallback swanDownloadCallback) {
    }

    public void addTask(PMSDownloadManager.getInstance.obtainTask obtainTask*/) {
    }

    public void startDownload() {
    }
}
