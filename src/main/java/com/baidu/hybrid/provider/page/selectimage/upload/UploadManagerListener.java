/*
 * Callbacks that report the upload of each image, keyed by its local path, from queued through
 * progress to the server's reply.
 */
package com.baidu.hybrid.provider.page.selectimage.upload;

/**
 * Progress of the upload of each image: queued, sending (percent) and finished with the server's
 * answer (empty on failure).
 */
public interface UploadManagerListener {

    void uploadWait(String imgPath);

    void uploading(String imgPath, int progress);

    void uploadFinished(String imgPath, String msg);
}
