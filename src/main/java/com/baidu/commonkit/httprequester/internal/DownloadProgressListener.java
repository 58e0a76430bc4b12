/*
 * Relays loading progress from a request to a download callback; the callback field must be set
 * before any progress arrives, because onProgress calls it unchecked.
 */
package com.baidu.commonkit.httprequester.internal;

import com.baidu.commonkit.httprequester.pub.FileDownloader;

final class DownloadProgressListener implements LoadingRequest.LoadingListener {
    FileDownloader.DownloadCallback downloadCallback;

    @Override
    public void onProgress(long transferred, long total) {
        downloadCallback.onProgress(transferred, total);
    }
}
