package com.baidu.swan.game.ad.downloader.model;

public class DownloadInfo {
    public DownloadInfo() {
    }

    public Object getDownloadListener() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:56
    public Object getException() {
        return null;
    }

    public Object getId() {
        return null;
    }

    public String getPath() {
        return null;
    }

    public Object getProgress() {
        return null;
    }

    public Object getSize() {
        return null;
    }

    public int getStatus() {
        return 0;
    }

    public void setApkPath(String text) {
    }

    public void setStatus(Object obj) {
    }
}
