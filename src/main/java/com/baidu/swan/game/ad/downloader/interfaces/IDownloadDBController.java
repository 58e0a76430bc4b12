/*
 * Storage contract for DownloadInfo records: one call creates or updates, lookups go by a string
 * id.
 */
package com.baidu.swan.game.ad.downloader.interfaces;

import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public interface IDownloadDBController {
    void close();

    void createOrUpdate(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);

    DownloadInfo findById(String text);

    void init();
}
