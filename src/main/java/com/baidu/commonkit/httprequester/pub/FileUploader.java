/*
 * Sets up a POST requester for uploads. It skips the cache and uses a 60-second timeout with no
 * retries. Callers fill the params map and add file parts, and both are exposed through getters
 * for whatever builds the request body. Progress updates go through one listener, which passes
 * them on only to callbacks that implement LoadCallback.
 */
package com.baidu.commonkit.httprequester.pub;

import com.baidu.commonkit.httprequester.internal.LoadingRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUploader extends ObjRequester {
    public interface LoadCallback extends RequestCallback {
        void onProgress(long currentBytes, long totalBytes);
    }

    private LoadingRequest.LoadingListener progressListener = new LoadingRequest.LoadingListener() {

        @Override
        public void onProgress(long currentBytes, long totalBytes) {
            RequestCallback callback = getRequestCallback();
            // Callbacks without onProgress get no progress updates, only the result.
            if (callback != null && callback instanceof LoadCallback) {
                LoadCallback loadCallback = (LoadCallback) callback;
                loadCallback.onProgress(currentBytes, totalBytes);
            }
        }
    };

    /**
     * Handed out directly by getParams, so callers add form fields by putting entries into this
     * map.
     */
    private Map<String, String> mParams = new HashMap<>();
    private List<FilePart> fileParts = new ArrayList<>();

    public FileUploader(String url) {
        super(url);

        setMethod(Method.POST);
        setCachePolicy(HttpRequester.CachePolicy.IgnoreCache);
        setTimeOut(60 * 1000);
    }

    public void addFilePart(String fieldName, File file) {
        // The field name is also used as the file name, and the MIME type is left null.
        FilePart filePart = new FilePart(fieldName, fieldName, null, file);
        this.fileParts.add(filePart);
    }

    public List<FilePart> getFileParts() {
        return fileParts;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public LoadingRequest.LoadingListener getProgressListener() {
        return progressListener;
    }

    /**
     * Plain holder for one file to upload; every field is public and can be reassigned.
     */
    public static class FilePart {
        public String name;
        public File file;
        public String fileName;
        public String mimeType;

        public FilePart(String name, String fileName, String mimeType, File file) {
            this.name = name;
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.file = file;
        }
    }
}
