/*
 * Download callback for SailorZip packages that forwards results to an optional
 * TypeDownloadListener. Its stream callback, handed to SwanDownloader through getStreamCallback,
 * runs the base AbsPMSDownStreamCallback handling for each event first and then notifies the
 * listener; after a failed download it also deletes the file. Fetch errors that come before any
 * download go to the listener too.
 */
package com.baidu.swan.download.sailor;

import android.os.Bundle;

import com.baidu.swan.download.SwanDownloadCallback;
import com.baidu.swan.download.TypeDownloadListener;
import com.baidu.swan.pms.callback.AbsPMSDownStreamCallback;
import com.baidu.swan.pms.callback.IDownStreamCallback;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.util.Set;

public class SwanSailorDownloadCallback extends SwanDownloadCallback<SailorZip> {

    /**
     * Not set in this class; every forwarding call checks it for null, so events are dropped when
     * no listener is attached.
     */
    TypeDownloadListener<SailorZip> listener;

    // 下载流回调，结果转发给 listener
    private IDownStreamCallback<SailorZip> streamCallback = new AbsPMSDownStreamCallback<SailorZip>() {

        @Override
        protected int getPriority() {
            return 200;
        }

        @Override
        public String getDownloadPath(SailorZip sailorZip) {
            return getSavePath(sailorZip);
        }

        @Override
        public void onFileDownloaded(SailorZip sailorZip) {
            notifyDownloadSuccess(sailorZip);
        }

        @Override
        public void onDownloadProgressChanged(SailorZip sailorZip) {
            notifyDownloadProgress(sailorZip);
        }

        @Override
        public void onDownloadFinished(SailorZip sailorZip) {
            notifyDownloadFinished(sailorZip);
        }

        @Override
        public void onFileDownloadError(SailorZip sailorZip, PMSError pmsError) {
            notifyDownloadFailed(sailorZip, pmsError);
        }

        @Override
        public Bundle handleBundle(Bundle bundle, Set set) {
            // Delegates to the outer callback, so overriding handleBundle there also changes it
            // for downloads.
            return SwanSailorDownloadCallback.this.handleBundle(bundle, set);
        }

        public void notifyDownloadFinished(SailorZip sailorZip) {
            // Calls the base implementation directly, because the overridden onDownloadFinished
            // routes here and calling it would loop.
            super.onDownloadFinished(sailorZip);
        }

        public void notifyDownloadProgress(SailorZip sailorZip) {
            super.onDownloadProgressChanged(sailorZip);
            if (listener != null) {
                // Progress is passed as downloadedSize against the package's declared size.
                listener.onDownloadProgress(sailorZip.downloadedSize, sailorZip.size);
            }
        }

        public void notifyDownloadFailed(SailorZip sailorZip, PMSError error) {
            super.onFileDownloadError(sailorZip, error);
            if (listener != null) {
                listener.onDownloadFailed(error.errorNo, error.errorMsg);
            }

            // Removes the file at filePath after a failure, even when no listener is attached.
            SwanAppFileUtils.deleteFile(sailorZip.filePath);
        }

        public void notifyDownloadSuccess(SailorZip sailorZip) {
            super.onFileDownloaded(sailorZip);
            if (listener != null) {
                listener.onDownloadSuccess(sailorZip);
            }
        }

        public String getSavePath(SailorZip sailorZip) {
            return null;
        }
    };

    @Override
    public void onFetchStart() {
        super.onFetchStart();
    }

    @Override
    public void onFetchError(PMSError pmsError) {
        super.onFetchError(pmsError);
        if (listener != null) {
            // Fetch failures reach the listener through the same onDownloadFailed used for
            // download errors.
            listener.onDownloadFailed(pmsError.errorNo, pmsError.errorMsg);

        }
    }

    @Override
    public IDownStreamCallback<SailorZip> getStreamCallback() {
        return streamCallback;
    }

}
