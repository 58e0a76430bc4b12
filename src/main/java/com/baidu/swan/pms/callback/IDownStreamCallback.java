package com.baidu.swan.pms.callback;

import android.os.Bundle;

import com.baidu.swan.pms.model.PMSError;

import java.util.Set;

/**
 * Events of the download of one package: where to save it, progress, the file done, the download
 * finished, or an error.
 */
public interface IDownStreamCallback<T> {

    String getDownloadPath(T pkg);

    void onDownloadProgressChanged(T pkg);

    void onFileDownloaded(T pkg);

    void onDownloadFinished(T pkg);

    void onFileDownloadError(T pkg, PMSError error);

    /**
     * Answers a query the downloader sends with the keys it wants; the answer carries those keys.
     */
    Bundle handleBundle(Bundle bundle, Set set);
}
