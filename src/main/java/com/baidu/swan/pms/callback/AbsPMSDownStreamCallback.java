package com.baidu.swan.pms.callback;

import android.os.Bundle;
import android.util.Log;

import com.baidu.swan.pms.model.PMSError;

import java.util.Set;

/**
 * A download stream callback whose events do nothing but log; subclasses override what they
 * need. The priority orders concurrent downloads (higher first).
 */
public abstract class AbsPMSDownStreamCallback<T> implements IDownStreamCallback<T> {

    private static final String TAG = "PMSDownStream";

    protected int getPriority() {
        return 100;
    }

    @Override
    public String getDownloadPath(T pkg) {
        return null;
    }

    @Override
    public void onDownloadProgressChanged(T pkg) {
    }

    @Override
    public void onFileDownloaded(T pkg) {
        Log.i(TAG, "downloaded: " + pkg);
    }

    @Override
    public void onDownloadFinished(T pkg) {
        Log.i(TAG, "finished: " + pkg);
    }

    @Override
    public void onFileDownloadError(T pkg, PMSError error) {
        Log.w(TAG, "error: " + pkg + " " + error);
    }

    @Override
    public Bundle handleBundle(Bundle bundle, Set set) {
        return new Bundle();
    }
}
