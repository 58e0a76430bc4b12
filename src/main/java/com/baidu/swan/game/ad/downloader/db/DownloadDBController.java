package com.baidu.swan.game.ad.downloader.db;

public class DownloadDBController {
    public DownloadDBController() {
    }
}
