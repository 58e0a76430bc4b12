/*
 * Receives download events from DownLoadManger, each with its DownloadModel: progress updates,
 * then finished, failed or cancelled.
 */
package com.baidu.newbridge.download.listener;

import com.baidu.newbridge.download.model.DownloadModel;

public interface DownloadProgressListener {

    void onProgress(DownloadModel model, long downloadSize, long fileSize);

    void onFinished(DownloadModel model);

    void onFailed(DownloadModel model);

    void onCancelled(DownloadModel model);
}
