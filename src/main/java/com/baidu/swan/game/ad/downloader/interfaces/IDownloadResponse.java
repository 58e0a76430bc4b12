/*
 * Receives status updates as DownloadInfo objects and errors as DownloadException.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public interface IDownloadResponse {
    void onError(DownloadException downloadException);

    void updateStatus(DownloadInfo downloadInfo);
}
