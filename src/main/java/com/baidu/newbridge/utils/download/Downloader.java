/*
 * Downloads a URL into a local file and passes the downloader's callbacks on to the app's network
 * callback. The target file comes from AppFileUtils.getDownloadFile, which recreates it empty
 * before the request starts. Success reports that file's absolute path rather than the
 * downloader's result object, and every callback call allows a null callback.
 */
package com.baidu.newbridge.utils.download;

import android.text.TextUtils;

import com.baidu.commonkit.httprequester.pub.FileDownloader;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.file.AppFileUtils;

import java.io.File;

public class Downloader {

    public Downloader() {

    }

    public void download(String url, final NetworkRequestCallBack callback) {
        // An empty or null URL fails at once with a fixed message, and no file is created.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed("url是空");
            }
            return;
        }
        final File file = AppFileUtils.getDownloadFile(url);
        FileDownloader downloader = new FileDownloader(url);
        downloader.setFile(file);
        downloader.setRequestCallback(new FileDownloader.DownloadCallback() {
            @Override
            public void onProgress(long curSize, long totalSize) {
                // Computed in double, so curSize * 100 cannot wrap and the ratio is not truncated;
                // 512 of 2048 bytes gives 25.0.
                float percent = (float) ((curSize * 100d) / totalSize);
                if (callback != null) {
                    // The arguments go in this order: total size, current size, then percent.
                    callback.onProgress(totalSize, curSize, percent);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onSuccess(file.getAbsolutePath());
                }
            }

            @Override
            public void onFailed(String result) {
                if (callback != null) {
                    callback.onFailed(result);
                }
            }
        });
        downloader.request();
    }


}
