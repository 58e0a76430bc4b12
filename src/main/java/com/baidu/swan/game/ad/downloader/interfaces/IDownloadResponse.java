package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public interface IDownloadResponse {
    Object DELETED = null;
    Object DOWNLOADED = null;
    Object DOWNLOADING = null;
    Object DOWNLOAD_FAILED = null;
    Object DOWNLOAD_PAUSED = null;
    Object PREPARE_DOWNLOAD = null;
    Object WAIT = null;

    void onError(DownloadException downloadException);

    void updateStatus(DownloadInfo downloadInfo);
}
