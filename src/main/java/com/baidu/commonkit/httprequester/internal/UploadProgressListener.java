/*
 * Relays loading progress from an upload request to a load callback; the callback field must be
 * set before progress arrives, because onProgress calls it unchecked.
 */
package com.baidu.commonkit.httprequester.internal;

import com.baidu.commonkit.httprequester.pub.FileUploader;

final class UploadProgressListener implements LoadingRequest.LoadingListener {
    FileUploader.LoadCallback loadCallback;

    @Override
    public void onProgress(long transferred, long total) {
        loadCallback.onProgress(transferred, total);
    }
}
