/*
 * Receives a download's transitions: waiting, start, two longs while downloading or paused,
 * success, removal, and failure with a DownloadException.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;

public interface IDownloadListener {
    void onDownloadFailed(DownloadException downloadException);

    void onDownloadSuccess();

    void onDownloading(long value, long value2);

    void onPaused(long value, long value2);

    void onRemoved();

    void onStart();

    void onWaited();
}
