/*
 * Downloads files keyed by bosKey into the app's external files directory, and skips the network
 * when a stored record shows a complete file. checkAndDownload looks up the greenDAO DownloadModel
 * row in the background, then either reports finished or starts an OkHttpDownLoad tracked in
 * requestMap. On success the row is saved with STATE_DONE and the real file length, and listeners
 * hear onFinished only after that write. Progress and failure from OkHttp's thread pass through
 * the Handler as what 0 and 1, so listeners run on the handler's thread. One shared instance keeps
 * the first Context it was given.
 */
package com.baidu.newbridge.download.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.adbshell.common.task.AsyncTask;

import com.baidu.android.common.security.MD5Util;
import com.baidu.newbridge.db.greendao.DaoSession;
import com.baidu.newbridge.db.greendao.DownloadModelDao;
import com.baidu.newbridge.db.greendao.GreenDaoHelper;
import com.baidu.newbridge.download.api.DownloadApi;
import com.baidu.newbridge.download.listener.DownloadDbListener;
import com.baidu.newbridge.download.listener.DownloadProgressListener;
import com.baidu.newbridge.download.model.DownloadModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadManger {

    /**
     * Stored in DownloadModel.state when a download has completed and been saved; checkAndDownload
     * compares against it.
     */
    public static int STATE_DONE = 1;
    private static DownLoadManger instance;
    private Context context;
    private DaoSession daoSession;
    /**
     * Active downloads by bosKey. An entry lives from start until success, failure or cancel.
     * While it exists, a second start for that key is refused and progress for the key is
     * delivered.
     */
    private Map<String, OkHttpDownLoad> requestMap = new HashMap<>();
    /**
     * Notified in insertion order; addListener skips a listener already equal to one in the list.
     */
    private ArrayList<DownloadProgressListener> callbacks = new ArrayList<>();
    private Handler handler;
    private DownloadApi api;

    private DownLoadManger(Context context) {
        init(context);
    }

    /**
     * Builds the instance on the first call; later calls ignore their Context. The Handler created
     * in init binds to the calling thread's Looper, so the first call must come from a thread that
     * has one, such as the main thread.
     */
    public static DownLoadManger getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadManger(context);
        }
        return instance;
    }

    public void addListener(DownloadProgressListener listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void removeListener(DownloadProgressListener listener) {
        callbacks.remove(listener);
    }

    private void init(Context context) {
        this.context = context;
        daoSession = GreenDaoHelper.getInstance(context).getDaoSession();
        api = new DownloadApi();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Once success, failure or cancel has removed the key from requestMap, progress
                // messages still queued for it are dropped.
                if (msg.what == 0) {
                    ProgressData data = (ProgressData) msg.obj;
                    if (data == null) {
                        return;
                    }
                    OkHttpDownLoad request = requestMap.get(data.model.bosKey);
                    if (request == null) {
                        return;
                    }
                    // Passes the percentage as the second argument and 0 as the third.
                    notifyProgress(data.model, data.progress, 0);
                } else if (msg.what == 1) {
                    // A failure message carries the DownloadModel of the failed download.
                    notifyFailed((DownloadModel) msg.obj);
                }
            }
        };
    }

    /**
     * A row with state 1, size 2048 and a 2048-byte file reports finished with no network. If the
     * file is missing or its length is 1000, it downloads again. No row, or any other state, also
     * downloads. An empty bosKey gives no callback, so nothing happens.
     */
    public void checkAndDownload(final String bosKey, final String url, String fileName) {
        queryModel(bosKey, new DownloadDbListener() {
            @Override
            public void onResult(DownloadModel result) {
                if (result != null && result.state == STATE_DONE) {
                    File file = new File(result.getFilePath());
                    if (!file.exists() || file.length() != result.size) {
                        startDownload(bosKey, url, fileName);
                    } else {
                        notifyFinished(result);
                    }
                } else {
                    //1.未下载 2.下载未完成
                    startDownload(bosKey, url, fileName);
                }
            }
        });
    }

    /**
     * Returns at once when this key is already downloading. The path is the external files dir +
     * "/download/file/" + MD5 of the key bytes + "." + the part of name after its last dot. So
     * "report.pdf" gives extension "pdf", while "readme" has no dot and gives "readme".
     */
    private void startDownload(final String bosKey, String url, String name) {
        OkHttpDownLoad request = requestMap.get(bosKey);
        if (request != null) {
            return;
        }
        final DownloadModel model = new DownloadModel();
        model.bosKey = bosKey;
        model.url = url;
        File file = context.getExternalFilesDir(null);
        final String path = file + "/download/file/" + MD5Util.toMd5(bosKey.getBytes(), false) + "." + name.substring(name.lastIndexOf(".") + 1);
        model.filePath = path;
        ProgressData data = new ProgressData();
        data.progress = 0;
        data.model = model;
        // Posted before the put below but handled later on the handler's thread; when
        // startDownload runs on that thread, the entry exists by then and listeners get an initial
        // 0.
        handler.sendMessage(handler.obtainMessage(0, data));
        OkHttpDownLoad download = new OkHttpDownLoad();
        requestMap.put(bosKey, download);
        download.download(url, path, new OkHttpDownLoad.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Runs on OkHttp's thread. It records the real file length, and saveModel reports
                // finished once the row is written.
                requestMap.remove(bosKey);
                model.state = STATE_DONE;
                File file = new File(path);
                model.size = file.length();
                saveModel(model);
            }

            @Override
            public void onDownloading(int progress) {
                ProgressData data = new ProgressData();
                data.progress = progress;
                data.model = model;
                handler.sendMessage(handler.obtainMessage(0, data));
            }

            @Override
            public void onDownloadFailed() {
                // Ignores failure from a download no longer registered under the key, such as one
                // stopped by cancel. A cancel therefore reports only onCancelled.
                if (requestMap.get(bosKey) != download) {
                    return;
                }
                requestMap.remove(bosKey);
                handler.sendMessage(handler.obtainMessage(1, model));
            }
        });
    }

    /**
     * Does nothing without an active download. removeMessages(0) drops pending progress for every
     * key, not only this one. Listeners get a new model holding only bosKey.
     */
    public void cancel(final String bosKey) {
        OkHttpDownLoad request = requestMap.remove(bosKey);
        if (request == null) {
            return;
        }
        request.cancel();
        handler.removeMessages(0);
        DownloadModel model = new DownloadModel();
        model.bosKey = bosKey;
        notifyCancelled(model);
    }

    private void notifyCancelled(DownloadModel model) {
        for (DownloadProgressListener listener : callbacks) {
            listener.onCancelled(model);
        }
    }

    private void notifyFinished(DownloadModel model) {
        for (DownloadProgressListener listener : callbacks) {
            listener.onFinished(model);
        }
    }

    private void notifyFailed(DownloadModel model) {
        for (DownloadProgressListener listener : callbacks) {
            listener.onFailed(model);
        }
    }

    private void notifyProgress(DownloadModel model, long totalProgress, long progress) {
        for (DownloadProgressListener listener : callbacks) {
            listener.onProgress(model, totalProgress, progress);
        }
    }

    /**
     * 查询
     */
    public void queryModel(final String bosKey, final DownloadDbListener listener) {
        // An empty key returns without calling the listener at all.
        if (TextUtils.isEmpty(bosKey)) {
            return;
        }
        final AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // Takes the first row matching bosKey; the result is null when there is none.
                List<DownloadModel> list = daoSession.queryBuilder(DownloadModel.class)
                        .where(DownloadModelDao.Properties.BosKey.eq(bosKey)).build().list();
                if (list == null || list.size() == 0) {
                    return null;
                }
                return list.get(0);
            }

            @Override
            protected void onPostExecute(Object o) {
                if (listener != null) {
                    listener.onResult((DownloadModel) o);
                }
            }
        };
        asyncTask.execute2();
    }

    /**
     * 保存
     */
    private void saveModel(final DownloadModel model) {
        if (model == null) {
            return;
        }
        final AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // insertOrReplace overwrites a row with the same primary key.
                daoSession.insertOrReplace(model);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Reported only after the write, so a listener that queries the table sees
                // STATE_DONE.
                notifyFinished(model);
            }
        };
        asyncTask.execute2();
    }

    /**
     * Carries one progress reading and its model from the download thread to the handler.
     */
    private class ProgressData {
        public int progress;
        public DownloadModel model;
    }

}
