package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.model.DownloadState;

public interface IDownloadCallback {
    String getTag();

    void onDownloadStart();

    void onError(String text);

    void onFinish(boolean flag);

    void onProgress(int value);

    void onStateChanged(DownloadState downloadState, int value);
}
