package com.baidu.swan.game.ad.downloader.model;

public class DownloadParams {
    public DownloadParams() {
    }

    public static class SwanAppDownloadType {
        public SwanAppDownloadType() {
        }
    }
}
