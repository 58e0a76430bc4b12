/*
 * Turns status updates into persistence plus listener callbacks. updateStatus writes the
 * DownloadInfo to the database unless it is DELETED, then posts it to a Handler on the main
 * looper. The handler maps the status value through DownloadState.fromValue and calls the matching
 * method on the info's download listener, so listener code runs on the main thread whichever
 * download thread changed the status.
 */
package com.baidu.swan.game.ad.downloader.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.swan.game.ad.downloader.exception.DownloadException;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadDBController;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadResponse;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;
import com.baidu.swan.game.ad.downloader.model.DownloadState;

/**
 * Distribution message for update status
 */
public class DownloadResponseImpl implements IDownloadResponse {
    private final IDownloadDBController dbController;
    private final Handler mHandler;

    public DownloadResponseImpl(IDownloadDBController dbController) {
        this.dbController = dbController;
        // The looper is passed explicitly, so this handler can be built on any thread and still
        // delivers on the main thread.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The info object itself is posted, and its status is read when the message is
                // handled, so if the status changes again before delivery, the callback reflects
                // the newer state.
                DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
                int status = downloadInfo.getStatus();
                // Infos without a listener are still persisted by updateStatus but produce no
                // callback.
                if (downloadInfo.getDownloadListener() == null) {
                    return;
                }
                DownloadState downloadState = DownloadState.fromValue(status);
                switch (downloadState) {
                    case PREPARE_DOWNLOAD: {
                        downloadInfo.getDownloadListener().onStart();
                        break;
                    }
                    case WAIT: {
                        downloadInfo.getDownloadListener().onWaited();
                        break;
                    }
                    case DOWNLOADING: {
                        // Reports current progress together with total size, so listeners can
                        // compute a fraction.
                        downloadInfo.getDownloadListener().onDownloading(downloadInfo.getProgress(),
                                downloadInfo.getSize());
                    }
                    break;
                    case DOWNLOAD_PAUSED: {
                        downloadInfo.getDownloadListener().onPaused(downloadInfo.getProgress(),
                                downloadInfo.getSize());
                        break;
                    }
                    case DOWNLOADED: {
                        downloadInfo.getDownloadListener().onDownloadSuccess();
                        break;
                    }
                    case DOWNLOAD_FAILED: {
                        downloadInfo.getDownloadListener().onDownloadFailed(downloadInfo.getException());
                        break;
                    }
                    case DELETED: {
                        downloadInfo.getDownloadListener().onRemoved();
                        break;
                    }
                    // Other states, such as NOT_START, produce no callback.
                    default: {
                        break;
                    }
                }

            }
        };
    }

    @Override
    public void updateStatus(DownloadInfo downloadInfo) {
        // DELETED is not written, so a delete does not recreate the row the manager has just
        // removed.
        if (downloadInfo.getStatus() != DownloadState.DELETED.value()) {
            dbController.createOrUpdate(downloadInfo);
        }
        // The message code is the id's hashCode; the handler dispatches on msg.obj's status, not
        // on this code.
        Message m = this.mHandler.obtainMessage(downloadInfo.getId().hashCode());
        m.obj = downloadInfo;
        m.sendToTarget();
    }

    @Override
    public void onError(DownloadException exception) {


    }


}
