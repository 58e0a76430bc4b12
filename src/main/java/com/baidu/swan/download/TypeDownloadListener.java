/*
 * Receives a package download's failure code and message, its success, or progress.
 */
package com.baidu.swan.download;

/**
 * 下载回调接口
 */
public interface TypeDownloadListener<PKG> {

    void onDownloadFailed(int errorCode, String msg);

    void onDownloadSuccess(PKG pkg);

    void onDownloadProgress(long downloadSize, long totalSize);
}
