package com.baidu.swan.pms.network.download.task;

import android.os.Bundle;
import android.util.Log;

import com.baidu.swan.pms.callback.IDownStreamCallback;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.model.PMSPackage;

import java.util.Set;

/**
 * Hands the download events on to a callback that may be missing or may throw: a missing callback
 * gets nothing, and an exception in it stays in it instead of breaking the download.
 */
public class PMSDownStreamCallbackGuard<T extends PMSPackage> implements IDownStreamCallback<T> {

    private static final String TAG = "PMSDownStreamGuard";

    private final IDownStreamCallback<T> callback;

    public PMSDownStreamCallbackGuard(IDownStreamCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public String getDownloadPath(T pkg) {
        try {
            return callback == null ? null : callback.getDownloadPath(pkg);
        } catch (RuntimeException e) {
            Log.w(TAG, "getDownloadPath", e);
            return null;
        }
    }

    @Override
    public void onDownloadProgressChanged(T pkg) {
        try {
            if (callback != null) {
                callback.onDownloadProgressChanged(pkg);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onDownloadProgressChanged", e);
        }
    }

    @Override
    public void onFileDownloaded(T pkg) {
        try {
            if (callback != null) {
                callback.onFileDownloaded(pkg);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onFileDownloaded", e);
        }
    }

    @Override
    public void onDownloadFinished(T pkg) {
        try {
            if (callback != null) {
                callback.onDownloadFinished(pkg);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onDownloadFinished", e);
        }
    }

    @Override
    public void onFileDownloadError(T pkg, PMSError error) {
        try {
            if (callback != null) {
                callback.onFileDownloadError(pkg, error);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onFileDownloadError", e);
        }
    }

    @Override
    public Bundle handleBundle(Bundle bundle, Set set) {
        try {
            return callback == null ? new Bundle() : callback.handleBundle(bundle, set);
        } catch (RuntimeException e) {
            Log.w(TAG, "handleBundle", e);
            return new Bundle();
        }
    }
}
