/*
 * Coordinates APK downloads as a process-wide singleton. Each DownloadInfo sits in an in-memory
 * list, and at most getThreadCount (three) of them run at once as DownloadTaskImpl entries in
 * activeTasks; any request beyond that is marked WAIT. Every status change goes through
 * DownloadResponseImpl, which persists it and dispatches listener callbacks on the main thread.
 * When a task finishes, the manager starts the APK install, frees the slot and promotes the first
 * waiting info. It also waits up to a minute per APK URI for a package install, using two maps
 * keyed by that URI. Public operations are synchronized on the instance.
 */
package com.baidu.swan.game.ad.downloader.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.game.ad.downloader.config.DownloadConfig;
import com.baidu.swan.game.ad.downloader.db.DownloadDBController;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadDBController;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadManager;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadResponse;
import com.baidu.swan.game.ad.downloader.interfaces.IDownloadTask;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;
import com.baidu.swan.game.ad.downloader.model.DownloadState;
import com.baidu.swan.game.ad.utils.ApkUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download Manager , an interface for bridging caller and downloader
 */
public final class DownloadManagerImpl
        implements DownloadTaskImpl.DownloadTaskListener, IDownloadManager {

    private static DownloadManagerImpl instance;

    private final DownloadConfig config;
    private final List<DownloadInfo> downloadInfos;
    /**
     * Keyed by DownloadInfo id; its size is the running count compared with the thread limit in
     * startDownload.
     */
    private final ConcurrentHashMap<String, IDownloadTask> activeTasks;
    private final IDownloadDBController dbController;
    private final IDownloadResponse responseHandler;
    private final Context mContext;
    private ExecutorService mExecutorService; //线程池

    /**
     * Falls back to a default config and a DownloadDBController when none is given. The database
     * is initialised before any task can run, and the pool size equals the slot limit, so every
     * active task gets a thread at once.
     */
    private DownloadManagerImpl(Context context, DownloadConfig config) {
        this.mContext = context;
        if (config == null) {
            this.config = new DownloadConfig();
        } else {
            this.config = config;
        }
        if (this.config.getDbController() == null) {
            dbController = new DownloadDBController(context, this.config);
        } else {
            this.dbController = this.config.getDbController();
        }
        downloadInfos = new ArrayList<>();
        activeTasks = new ConcurrentHashMap<>();
        dbController.init();
        mExecutorService = Executors.newFixedThreadPool(this.config.getThreadCount());
        responseHandler = new DownloadResponseImpl(dbController);
    }

    /**
     * An API of DOWNLOAD
     */

    public static synchronized IDownloadManager getInstance(Context context, DownloadConfig config) {
        // Arguments only matter on the first call or the first call after destroy; later calls
        // return the existing manager whatever is passed.
        if (instance == null) {
            instance = new DownloadManagerImpl(context, config);
        }
        return instance;
    }


    @Override
    public synchronized void addDownload(DownloadInfo downloadInfo) {
        // No duplicate check: adding the same info twice puts it in the list twice.
        downloadInfos.add(downloadInfo);
        startDownload(downloadInfo);
    }

    private void startDownload(DownloadInfo downloadInfo) {
        // With three tasks already active, a fourth info is set to WAIT and persisted but not
        // submitted; it runs only once startNextWaiting finds it after a slot frees.
        if (activeTasks.size() >= config.getThreadCount()) {
            downloadInfo.setStatus(DownloadState.WAIT.value());
            responseHandler.updateStatus(downloadInfo);
        } else {
            DownloadTaskImpl task = new DownloadTaskImpl(mExecutorService, responseHandler, downloadInfo, this);
            activeTasks.put(downloadInfo.getId(), task);
            downloadInfo.setStatus(DownloadState.PREPARE_DOWNLOAD.value());
            responseHandler.updateStatus(downloadInfo);
            task.start();
        }

    }

    /**
     * Download paused.
     */
    @Override
    public synchronized void pauseDownload(DownloadInfo downloadInfo) {
        // Pause and resume share one 500 ms throttle, so a pause arriving within 500 ms of the
        // previous accepted pause or resume is silently dropped.
        if (allowNotify()) {
            pauseTask(downloadInfo);
        }
    }


    /**
     * Starts only the first WAIT info in insertion order, because each call follows the release of
     * a single slot.
     */
    private void startNextWaiting() {
        for (DownloadInfo info : downloadInfos) {
            if (info.getStatus() == DownloadState.WAIT.value()) {
                startDownload(info);
                break;
            }
        }
    }

    /**
     * Download resumed.
     */
    @Override
    public synchronized void resumeDownload(DownloadInfo downloadInfo) {
        if (allowNotify()) {
            startDownload(downloadInfo);
        }
    }

    /**
     * Deleted download.
     */
    @Override
    public synchronized void deleteDownload(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // DELETED is set before updateStatus, so the response handler skips its database write and
        // the listener receives onRemoved; the row is removed explicitly just before.
        downloadInfo.setStatus(DownloadState.DELETED.value());
        activeTasks.remove(downloadInfo.getId());
        downloadInfos.remove(downloadInfo);
        dbController.delete(downloadInfo);
        responseHandler.updateStatus(downloadInfo);
        // Removes the file at the info's path after the records are cleared.
        new File(downloadInfo.getPath()).delete();
    }


    /**
     * Destroy SDK
     */
    @Override
    public synchronized void destroy() {
        // Receiver cleanup is deferred by a minute rather than done now, so pending install waits
        // can still complete.
        cancelTimers();

        if (dbController != null) {
            dbController.close();
        }
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        // Clearing the singleton makes the next getInstance build a new manager with a fresh pool
        // and database init.
        instance = null;
    }

    /**
     * Obtain DownloadInfo based on downloadId.
     *
     * @return downloadInfo
     */
    @Override
    public synchronized DownloadInfo getDownloadInfo(String downloadId) {
        // The in-memory list is searched first so live, updating objects are returned; the
        // database is used only for infos no longer in the list.
        DownloadInfo downloadInfo = null;
        for (DownloadInfo info : downloadInfos) {
            if (info.getId().equals(downloadId)) {
                downloadInfo = info;
                break;
            }
        }
        if (downloadInfo == null) {
            downloadInfo = dbController.findById(downloadId);
        }
        return downloadInfo;
    }

    private void pauseTask(final DownloadInfo downloadInfo) {
        // Removing the task from activeTasks frees its slot, which startNextWaiting then hands to
        // the oldest waiting download.
        downloadInfo.setStatus(DownloadState.DOWNLOAD_PAUSED.value());
        activeTasks.remove(downloadInfo.getId());
        responseHandler.updateStatus(downloadInfo);
        startNextWaiting();
    }


    /**
     * Starts installing the finished APK and then starts the next waiting download.
     *
     * @param downloadInfo file info
     */
    @Override
    public synchronized void onTaskFinished(DownloadInfo downloadInfo) {
        // Installation is started from the finished file's path. The info then leaves the list, so
        // later getDownloadInfo calls for it are answered from the database.
        ApkUtils.installApk(downloadInfo.getPath(), false);
        activeTasks.remove(downloadInfo.getId());
        downloadInfos.remove(downloadInfo);
        startNextWaiting();
    }
    private long lastCheckTime;

    /**
     * Example: an accepted call at t=0 sets lastCheckTime; a call at 300 ms returns false, and one
     * at 600 ms returns true and resets the window.
     */
    public synchronized boolean allowNotify() {
        if (System.currentTimeMillis() - lastCheckTime > 500) {
            lastCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Both maps are keyed by APK Uri, letting the receiver or the timer, whichever fires first,
     * find and remove the other.
     */
    private ConcurrentHashMap<Uri, BroadcastReceiver> packageReceivers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Uri, Timer> timeoutTimers = new ConcurrentHashMap<>();

    // 异步等待安装完成，最长1分钟
    @Override
    public synchronized void waitForInstall(final String packageName, final Uri apkUri, final SwanApkDownloadResult<Boolean> callback) {
        Context context = AppRuntime.getAppContext();
        // If the package is already installed, the callback gets true at once and nothing is
        // registered.
        if (ApkUtils.isInstalled(context, packageName)) {
            //已经安装
            callback.onResult(true);
            return;
        }
        //注册安装完成广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                String packageStr = intent.getDataString();
                // getDataString has the form "package:<name>", so endsWith matches the awaited
                // package name.
                if (packageStr != null && packageStr.endsWith(packageName)) {
                    //安装完毕
                    callback.onResult(true);
                    // Cleanup cancels the pending timeout so a later false result is not delivered
                    // after this true one.
                    removeReceiverAndTimer(context, apkUri);
                }
            }
        };

        context.registerReceiver(receiver, intentFilter);

        // Each wait gets its own Timer thread; 60 * 1000 ms is the one-minute limit.
        Timer timer = new Timer();
        final Context finalContext = context;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //超时
                callback.onResult(false);
                removeReceiverAndTimer(finalContext, apkUri);
            }
        }, 60 * 1000);

        // The maps are filled here, after registration and scheduling, and removeReceiverAndTimer
        // later looks both entries up by the same Uri.
        packageReceivers.put(apkUri, receiver);
        timeoutTimers.put(apkUri, timer);
    }

    /**
     * ConcurrentHashMap.remove returns null for an entry already cleaned, so the second of the
     * receiver and timer paths does nothing.
     */
    private void removeReceiverAndTimer(Context context, Uri apkUri) {
        BroadcastReceiver receiver = packageReceivers.remove(apkUri);

        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }

        Timer timer = timeoutTimers.remove(apkUri);
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Sixty seconds after destroy, each receiver still pending is removed together with its timer,
     * and this Timer is then cancelled to end its own thread.
     */
    private void cancelTimers() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 一分钟后移除仍未注销的安装广播
                for (Map.Entry<Uri, BroadcastReceiver> entry : packageReceivers.entrySet()) {
                    removeReceiverAndTimer(mContext, entry.getKey());
                }
                timer.cancel();
            }
        }, 60 * 1000);

    }

    /**
     * A interface definition for communication download result to caller.
     *
     * @param <T> result
     */
    public static abstract class SwanApkDownloadResult<T> {
        /**
         * A callback when finished
         *
         * @param result download result
         */
        public void onResult(T result) {
        }


    }


}
