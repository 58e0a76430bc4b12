// Plain stand-in for the mini-app engine's PMSDownloadTaskGroup (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.network.download.task;

import com.baidu.swan.download.SwanDownloadCallback;

public class PMSDownloadTaskGroup {
    public PMSDownloadTaskGroup() {
    }

    public PMSDownloadTaskGroup(SwanDownloadCallback swanDownloadCallback) {
    }

    public void addTask(Object obj) {
    }

    public void startDownload() {
    }
}
