// Plain stand-in for the mini-app engine's DownloadThread (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.downloader.core;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadResponse;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public class DownloadThread implements Runnable {
    public DownloadThread() {
    }

    public DownloadThread(IDownloadResponse iDownloadResponse, DownloadInfo downloadInfo, DownloadTaskImpl downloadTaskImpl) {
    }

    public void run() {
    }

    public interface DownloadProgressListener {
    }
}
