// Plain stand-in for the mini-app engine's DownloadParams (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.downloader.model;

public class DownloadParams {
    public DownloadParams() {
    }

    public static class SwanAppDownloadType {
        public static DownloadParams.SwanAppDownloadType TYPE_START_DOWNLOAD;
        public static Object TYPE_STOP_SERVICE;

        public SwanAppDownloadType() {
        }
    }
}
