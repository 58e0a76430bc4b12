/*
 * Callbacks a download reports to: its start, an int progress, state changes paired with progress,
 * errors, and a final success flag. getTag returns a string for the receiver.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.model.DownloadState;

public interface IDownloadCallback {
    String getTag();

    void onDownloadStart();

    void onError(String error);

    void onFinish(boolean success);

    void onProgress(int progress);

    void onStateChanged(DownloadState downloadState, int progress);
}
