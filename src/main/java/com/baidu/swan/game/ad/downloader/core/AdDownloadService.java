/*
 * Bound Android service that exposes the shared download manager to clients through
 * DownloadBinder. onCreate fetches the DownloadManagerImpl singleton with a null config, so
 * default settings apply, and onDestroy destroys it and drops the reference. Every binder call
 * forwards to the manager but silently does nothing when the info is null or the manager is gone,
 * so calls made after destruction are dropped.
 */
package com.baidu.swan.game.ad.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadManager;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

/**
 * A service for downloading, running in the background
 */
public class AdDownloadService extends Service {

    private IDownloadManager downloadManager;
    public class DownloadBinder extends Binder {
        public void start(DownloadInfo info) {
            if ( info != null && downloadManager != null) {
                downloadManager.addDownload(info);
            }
        }
        public void pause(DownloadInfo info) {
            if (info != null && downloadManager != null) {
                downloadManager.pauseDownload(info);
            }
        }
        public void delete(DownloadInfo info) {
            if (info != null && downloadManager != null) {
                downloadManager.deleteDownload(info);
            }
        }
        public void resume(DownloadInfo info) {
            if (info != null && downloadManager != null) {
                downloadManager.resumeDownload(info);
            }
        }
        /**
         * Returns null when the manager is gone, and passes through the manager's null when the id
         * is found neither in memory nor in the database.
         */
        public DownloadInfo getDownloadInfo(String id) {
            if (downloadManager != null) {
                return downloadManager.getDownloadInfo(id);
            }
            return null;
        }
    }

    private DownloadBinder binder = new DownloadBinder();


    @Override
    public void onCreate() {
        // If the singleton already exists, this returns it unchanged and the context and config
        // arguments have no effect.
        downloadManager = DownloadManagerImpl.getInstance(AppRuntime.getAppContext(),null);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (downloadManager != null) {
            downloadManager.destroy();
            // After the manager is destroyed its singleton is cleared, so the next onCreate builds
            // a new one; nulling here turns binder calls in between into no-ops.
            downloadManager = null;
        }
        super.onDestroy();
    }
}
