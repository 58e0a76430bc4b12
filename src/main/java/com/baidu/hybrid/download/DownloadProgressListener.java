/*
 * Callbacks the download manager fires for each download outcome and progress step.
 */
package com.baidu.hybrid.download;

/**
 * Description:下载进度回调
 */
public interface DownloadProgressListener {

    void onSuccess();

    void onFailed();

    void onCancel();

    void onProgress(long currentLength, long totalLength);
}
