/*
 * Download record whose status and apkPath can be set, while the id, path, listener and exception
 * getters return null and the progress and size getters return 0.
 */
package com.baidu.swan.game.ad.downloader.model;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadListener;

public class DownloadInfo {
    public DownloadInfo() {
    }

    private String apkPath;
    private int status;

    public IDownloadListener getDownloadListener() {
        return null;
    }

    public DownloadException getException() {
        return null;
    }

    public String getId() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public long getProgress() {
        return 0L;
    }

    public long getSize() {
        return 0L;
    }

    public int getStatus() {
        return status;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    /**
     * Stored as a raw int with no range check; DownloadState.fromValue maps it back and turns
     * unknown numbers into NOT_START.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
