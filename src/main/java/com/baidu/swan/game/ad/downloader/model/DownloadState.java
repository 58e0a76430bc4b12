package com.baidu.swan.game.ad.downloader.model;

public class DownloadState {
    public static Object DELETED;
    public static DownloadState DOWNLOADED;
    public static Object DOWNLOAD_PAUSED;
    public static DownloadState NOT_START;
    public static Object PREPARE_DOWNLOAD;
    public static Object WAIT;

    public DownloadState() {
    }

    public static DownloadState fromValue(int value) {
        return null;
    }

    public Object value() {
        return null;
    }
}
