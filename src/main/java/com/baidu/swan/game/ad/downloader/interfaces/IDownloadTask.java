/*
 * Two no-argument callbacks, one for progress and one for success.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

public interface IDownloadTask {
    void onDownloadSuccess();

    void onProgress();
}
