package com.baidu.swan.game.ad.downloader.model;

public class DownloadInfo {
    public DownloadInfo() {
    }
}
