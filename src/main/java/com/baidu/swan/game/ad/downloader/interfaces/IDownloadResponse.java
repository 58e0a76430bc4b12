package com.baidu.swan.game.ad.downloader.interfaces;

public interface IDownloadResponse {
}
