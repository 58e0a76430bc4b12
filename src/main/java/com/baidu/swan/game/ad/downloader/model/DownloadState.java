package com.baidu.swan.game.ad.downloader.model;

public class DownloadState {
    public DownloadState() {
    }
}
