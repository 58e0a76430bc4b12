package com.baidu.swan.game.ad.downloader.model;

public class DownloadParams {
    public DownloadParams() {
    }
}
