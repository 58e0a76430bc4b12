package com.baidu.swan.game.ad.downloader.model;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadListener;

public class DownloadInfo {
    public DownloadInfo() {
    }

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
        return 0;
    }

    public void setApkPath(String text) {
    }

    public void setStatus(int value) {
    }
}
