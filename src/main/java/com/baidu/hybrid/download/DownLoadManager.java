/*
 * Coordinates URL downloads through one shared manager that decides whether a file already on disk
 * can be reused or must be fetched again, and reports each outcome to every registered listener.
 * load resolves the local file for the URL, compares its MD5 with the one recorded after the last
 * successful download, and either reports success at once or starts a new OkHttpDownLoad through
 * loadFile. Each started download is kept by URL so cancel can stop it, and downloadedMap is
 * filled only from the download success callback.
 */
package com.baidu.hybrid.download;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownLoadManager {

    private static final String TAG = "NPJS-DownloadFile";

    // 维护一份下载完成的内容的Md5表
    private Map<String, String> downloadedMap = new HashMap<>(); // key: url, value: fileMd5
    /**
     * Started downloads by URL; loadFile adds an entry for each one and only cancel removes it.
     */
    private Map<String, OkHttpDownLoad> requestMap = new HashMap<>();

    private ArrayList<DownloadProgressListener> callbacks = new ArrayList<>();

    public void addCallBack(DownloadProgressListener callBack) {
        // Duplicate registrations are ignored, so a listener gets one call per event.
        if (!callbacks.contains(callBack)) {
            this.callbacks.add(callBack);
        }
    }

    public void removeCallBack (DownloadProgressListener callBack) {
        this.callbacks.remove(callBack);
    }

    private DownLoadManager() {
    }

    private static DownLoadManager instance;

    /**
     * The single instance is created on the first call.
     */
    public static DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    public void load(final String url) {
        // 进行文件MD5校验
        File file = DownloadUtils.getFile(url);
        try {
            if (file != null) {
                // A URL with no recorded MD5 is downloaded; a recorded MD5 that differs from the
                // file on disk means the file must be cleared and fetched again.
                if (downloadedMap.containsKey(url)) {
                    String md5 = downloadedMap.get(url);
                    String fileMd5 = DownloadUtils.getFileMD5(file);
                    if (fileMd5.equals(md5)) {
                        onLoadSuccess();
                    } else {
                        // 清理错误文件信息
                        DownloadUtils.clearInfoForFile(file);
                        loadFile(url, file);
                    }
                } else {
                    // 开始下载
                    loadFile(url, file);
                }
            } else {
                onLoadFail();
            }
        } catch (Exception e) {
            // Any exception while hashing or starting the download becomes a failure event.
            onLoadFail();
            e.printStackTrace();
        }
    }

    public void cancel(final String url) {
        // Removing before cancelling means a second cancel for the same URL finds nothing and
        // sends no onCancel.
        OkHttpDownLoad downLoad = requestMap.remove(url);
        if (downLoad != null) {
            downLoad.cancel();
            onLoadCancel();
        }
    }

    private void loadFile(final String url, final File file) {
        OkHttpDownLoad downLoad = new OkHttpDownLoad();
        requestMap.put(url, downLoad);
        // The target file must already exist; an empty URL or missing file reports failure without
        // starting a request.
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {
            onLoadFail();
            return;
        }
        downLoad.download(url, file, new OkHttpDownLoad.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // 保存文件MD5
                String fileMd5 = DownloadUtils.getFileMD5(file);
                // Recording the finished file's MD5 lets a later load of the same URL report
                // success without downloading.
                downloadedMap.put(url, fileMd5);
                onLoadSuccess();
            }

            // Progress is forwarded with a fixed total of 100, so 40 becomes onProgress(40, 100).
            @Override
            public void onDownloading(int progress) {
                // 下载进度回调
                onLoadProgress(progress,100);
            }

            @Override
            public void onDownloadFailed() {
                // 下载失败回调
                onLoadFail();
            }
        });
    }


    private void onLoadCancel() {
        for (DownloadProgressListener callBack : callbacks) {
            callBack.onCancel();
        }
    }
    private void onLoadSuccess() {
        for (DownloadProgressListener callBack : callbacks) {
            callBack.onSuccess();
        }
    }

    private void onLoadFail() {
        for (DownloadProgressListener callBack : callbacks) {
            callBack.onFailed();
        }
    }

    private void onLoadProgress(long currentLength, long totalLength) {
        for (DownloadProgressListener callBack : callbacks) {
            callBack.onProgress(currentLength,totalLength);
        }
    }


}
