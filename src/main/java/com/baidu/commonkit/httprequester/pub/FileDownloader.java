/*
 * Sets up a requester for file downloads: it skips the cache, uses a 60-second timeout with no
 * retries, and parses the response as a File. Its progress listener passes byte counts to the
 * request callback only when that callback also implements DownloadCallback. Plain callbacks get
 * just success or failure.
 */
package com.baidu.commonkit.httprequester.pub;

import com.baidu.commonkit.httprequester.internal.LoadingRequest;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

public class FileDownloader extends com.baidu.commonkit.httprequester.pub.ObjRequester {
    public interface DownloadCallback extends RequestCallback {
        void onProgress(long currentBytes, long totalBytes);
    }

    private File mFile;
    private LoadingRequest.LoadingListener progressListener = new LoadingRequest.LoadingListener() {

        @Override
        public void onProgress(long currentBytes, long totalBytes) {
            RequestCallback callback = getRequestCallback();
            // The callback is read again on every update, so one set after construction still gets
            // progress. Callbacks without onProgress are skipped.
            if (callback != null && callback instanceof DownloadCallback) {
                DownloadCallback downloadCallback = (DownloadCallback) callback;
                downloadCallback.onProgress(currentBytes, totalBytes);
            }
        }
    };

    public FileDownloader(String url) {
        super(url);

        setCachePolicy(CachePolicy.IgnoreCache);
        setTimeOut(60 * 1000);

        // The anonymous TypeToken subclass captures File as the parse type, replacing the String
        // default that getSerializeType would supply.
        Type type = new TypeToken<File>() {
        }.getType();
        setSerializeType(type);
    }

    public void setFile(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    public LoadingRequest.LoadingListener getProgressListener() {
        return progressListener;
    }
}
