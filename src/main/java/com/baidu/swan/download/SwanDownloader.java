/*
 * Starts a single-package download: it wraps the package in a PMSDownloadParam, guards the
 * callback's stream callback, builds a PMSDownloadTask, then adds the task returned by
 * PMSDownloadManager.obtainTask to a new task group driven by the same callback and starts that
 * group.
 */
package com.baidu.swan.download;

import com.baidu.swan.pms.model.PMSPackage;
import com.baidu.swan.pms.network.download.task.PMSDownStreamCallbackGuard;
import com.baidu.swan.pms.network.download.task.PMSDownloadManager;
import com.baidu.swan.pms.network.download.task.PMSDownloadParam;
import com.baidu.swan.pms.network.download.task.PMSDownloadTask;
import com.baidu.swan.pms.network.download.task.PMSDownloadTaskGroup;

/**
 * 文件下载
 */
public class SwanDownloader {

    public static <T extends PMSPackage> void download(T pmsp, SwanDownloadCallback callback) {
        PMSDownloadTask task = buildDownloadTask(pmsp, callback);

        PMSDownloadTaskGroup group = new PMSDownloadTaskGroup(callback);
        group.addTask(PMSDownloadManager.getInstance().obtainTask(task));
        group.startDownload();
    }


    private static <T extends PMSPackage> PMSDownloadTask buildDownloadTask(T pmsDownloadBean, SwanDownloadCallback<T> callback) {
        // Returns null when either argument is null, and download passes that result to obtainTask
        // unchanged.
        if (pmsDownloadBean == null || callback == null) {
            return null;
        }
        PMSDownloadParam downloadParam = new PMSDownloadParam(pmsDownloadBean);
        // The guard wraps whatever getStreamCallback returns, including the base class's default
        // of null.
        PMSDownStreamCallbackGuard downStreamCallback = new PMSDownStreamCallbackGuard(callback.getStreamCallback());
        return new PMSDownloadTask(downloadParam, pmsDownloadBean, downStreamCallback);
    }

}
