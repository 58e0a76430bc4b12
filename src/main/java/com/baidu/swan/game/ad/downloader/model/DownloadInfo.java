package com.baidu.swan.game.ad.downloader.model;

public class DownloadInfo {
    public static Object getPath;

    public DownloadInfo() {
    }

    public Object getDownloadListener() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?"] com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:56
    public Object getException() {
        return null;
    }

    public Object getId() {
        return null;
    }

    public String getPath() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?", "arg:?", "eq:!com.baidu.swan.game.ad.downloader.model.DownloadInfo.getSize"] com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:42 com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:47
    public Object getProgress() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?", "arg:?", "eq:!com.baidu.swan.game.ad.downloader.model.DownloadInfo.getProgress"] com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:43 com/baidu/swan/game/ad/downloader/core/DownloadResponseImpl.java:48
    public Object getSize() {
        return null;
    }

    public int getStatus() {
        return 0;
    }

    public void setApkPath(String text) {
    }

    public void setStatus(DownloadState.DELETED.value value*/) {
    }
}
