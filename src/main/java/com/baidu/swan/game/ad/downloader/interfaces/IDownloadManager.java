/*
 * Contract for ad downloads kept as DownloadInfo objects: add, pause, resume, delete, look up by
 * id and destroy. waitForInstall takes a string and a Uri and reports a Boolean through
 * SwanApkDownloadResult.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

import android.net.Uri;
import com.baidu.swan.game.ad.downloader.core.DownloadManagerImpl;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public interface IDownloadManager {
    void addDownload(DownloadInfo downloadInfo);

    void deleteDownload(DownloadInfo downloadInfo);

    void destroy();

    DownloadInfo getDownloadInfo(String downloadId);

    void pauseDownload(DownloadInfo downloadInfo);

    void resumeDownload(DownloadInfo downloadInfo);

    void waitForInstall(String text, Uri uri, DownloadManagerImpl.SwanApkDownloadResult<Boolean> swanApkDownloadResult);
}
