package com.baidu.swan.game.ad.downloader.core;

public interface DownloadThread {
}
