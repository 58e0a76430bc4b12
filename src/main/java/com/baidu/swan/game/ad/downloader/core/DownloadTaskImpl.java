/*
 * Wraps one DownloadInfo as a task: start submits a DownloadThread to the manager's shared pool,
 * and that thread calls back into this object. Progress callbacks are limited to at most one
 * status update per second. On success, provided progress equals size, the task records the
 * resolved APK path, marks the info DOWNLOADED and tells the manager through DownloadTaskListener
 * so it can install and promote the next waiting download.
 */
package com.baidu.swan.game.ad.downloader.core;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadResponse;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadTask;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;
import com.baidu.swan.game.ad.downloader.model.DownloadState;
import com.baidu.swan.game.ad.utils.ApkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The specific implementation class of the download task
 */
public class DownloadTaskImpl implements DownloadThread.DownloadProgressListener, IDownloadTask {
    private final DownloadInfo downloadInfo;
    private final ExecutorService mExecutorService;
    private final IDownloadResponse responseHandler;
    private final DownloadTaskListener listener;
    /**
     * Set at construction, so the first progress update is sent only once more than a second has
     * passed since the task was created.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    private volatile AtomicBoolean updating = new AtomicBoolean(false);

    public DownloadTaskImpl(ExecutorService mExecutorService,
                            IDownloadResponse responseHandler,
                            DownloadInfo downloadInfo,
                            DownloadTaskListener listener) {
        this.mExecutorService = mExecutorService;
        this.responseHandler = responseHandler;
        this.downloadInfo = downloadInfo;
        this.listener = listener;
    }

    public void start() {
        DownloadThread thread = new DownloadThread(responseHandler, downloadInfo, this);
        mExecutorService.submit(thread);
    }


    @Override
    public void onProgress() {
        // A thread that finds updating set skips instead of blocking, dropping that tick. Example:
        // ticks 400 ms and 900 ms after the last send are skipped, and one at 1100 ms is sent.
        if (!updating.get()) {
            synchronized (this) {
                if (!updating.get()) {
                    updating.set(true);
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastUpdateTime > 1000) {
                        responseHandler.updateStatus(downloadInfo);
                        lastUpdateTime = currentTime;
                    }
                    updating.set(false);
                }
            }
        }
    }

    @Override
    public void onDownloadSuccess() {
        // Completion is ignored unless every byte arrived; with 900 of 1000 bytes there is no
        // status change and no listener call.
        if (downloadInfo.getProgress() == downloadInfo.getSize()) {
            String apkPath = ApkUtils.resolveApkPath(AppRuntime.getAppContext(), downloadInfo.getPath());
            downloadInfo.setApkPath(apkPath);
            downloadInfo.setStatus(DownloadState.DOWNLOADED.value());
            // The DOWNLOADED status is persisted and posted before onTaskFinished, so it is queued
            // ahead of the install and slot release.
            responseHandler.updateStatus(downloadInfo);
            if (listener != null) {
                listener.onTaskFinished(downloadInfo);
            }
        }
    }


    /**
     * Listener notified when a download task has finished
     */
    public interface DownloadTaskListener {

        /**
         * Called on the download thread; DownloadManagerImpl synchronizes its implementation.
         */
        void onTaskFinished(DownloadInfo downloadInfo);
    }
}
