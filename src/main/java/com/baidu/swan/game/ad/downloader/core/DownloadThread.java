package com.baidu.swan.game.ad.downloader.core;

public class DownloadThread {
    public DownloadThread() {
    }

    public static class DownloadProgressListener {
        public DownloadProgressListener() {
        }
    }
}
