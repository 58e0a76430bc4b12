/*
 * Buffers track rows, each a string map, in memory as a singleton. The rows are written as
 * tab-separated text files under the app's trackcache directory when 200 rows are buffered or when
 * flushTracksToFile is called; a successful write clears the buffer. dailyCheckCapacity trims that
 * directory to 30 MiB at most once per day, on a background thread. uploadTrackFiles gets upload
 * credentials through BosApi for each cached file, puts the file, and deletes it only after the
 * put succeeds. initUniqueId fills the static uniqueId with a clock-plus-random id.
 */
package com.baidu.newbridge.tracking.localtrackcache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.security.MD5Util;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.api.BosApi;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.BosUploadUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.RandomStringUtils;

public class LocalTrackManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocalTrackManager instance;
    /**
     * Rows waiting to be written; each map is one row and its keys form the columns. Filled by
     * addTrack and emptied by writeToFile after a successful write.
     */
    private List<Map<String, String>> trackBuffer = new ArrayList<>();
    /**
     * Holds an empty string until initUniqueId stores a generated id; it is static, so it is
     * shared rather than kept per instance.
     */
    public static String uniqueId = "";

    /**
     * Checks instance once without a lock for the fast path and again inside the lock, so two
     * racing callers still create only one object.
     */
    public static LocalTrackManager getInstance() {
        if (instance == null) {
            synchronized (LocalTrackManager.class) {
                if (instance == null) {
                    instance = new LocalTrackManager();
                }
            }
        }
        return instance;
    }

    private LocalTrackManager() {

    }

    /**
     * Writes the header and body to a new file in trackcache, creating the directory first if
     * needed. The buffer is cleared only after the stream is flushed and closed, so on any failure
     * the rows stay buffered. Every exception is caught and printed.
     */
    private void writeToFile(Context context, String fileName, String body) {
        try {
            LogUtil.d(LocalTrackManager.class.getName(), "cache tracklog_ to local file...");
            File dir = new File(context.getFilesDir(), "trackcache");
            // The header is read from trackBuffer, so it must be built before clearBuffer runs
            // below.
            String header = buildHeader();
            dir.mkdirs();
            File file = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(file);
            fos.write((header + body).getBytes());
            fos.flush();
            fos.close();
            clearBuffer();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Uses only the first buffered map's keys, each followed by a tab, then one newline; e.g. keys
     * a and b give a, tab, b, tab, newline. Columns line up with buildTrackBody only if every row
     * iterates the same keys in the same order. An empty buffer or a null first map gives an empty
     * header.
     */
    private String buildHeader() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (trackBuffer != null && trackBuffer.size() > 0) {
                Map<String, String> trackMap = trackBuffer.get(0);
                if (trackMap != null) {
                    for (String key : trackMap.keySet()) {
                        stringBuilder.append(key);
                        stringBuilder.append("\t");
                    }
                    stringBuilder.append("\n");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Adds one row. When 200 rows are already buffered they are written to a file first, so a
     * flush started here writes 200 rows and the new map begins the next batch. Null maps are
     * accepted; buildTrackBody skips them, and a null first row leaves the header empty.
     */
    public void addTrack(Map<String, String> stringStringMap) {
        try {
            if (trackBuffer != null) {
                if (trackBuffer.size() == 200) {
                    flushTracksToFile();
                }
                trackBuffer.add(stringStringMap);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.e(this.getClass().getSimpleName(), "pushTrack failed...");
        }
    }

    /**
     * Deletes the least recently modified files until trackcache totals at most 31457280 bytes (30
     * × 1024 × 1024). The size is recomputed after each delete: e.g. 32 MiB with a 3 MiB oldest
     * file drops to 29 MiB and the loop stops after one deletion. A missing or empty directory
     * returns at once.
     */
    private void trimCacheDir() {
        try {
            File dir = new File(NewBridgeApplication.context.getFilesDir(), "trackcache");
            if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length == 0) {
                return;
            }
            long dirSize = FileUtils.sizeOfDirectory(dir);
            // 超过30MB时按修改时间删除最旧的文件
            while (dirSize > 31457280L) {
                LogUtil.d(LocalTrackManager.class.getSimpleName(), "getTotalSpace:" + dirSize);
                File[] files = dir.listFiles();
                // Sorting ascending by lastModified puts the oldest file at index 0.
                Arrays.sort(files, (file, file1) -> compareByModified(file, file1));
                files[0].delete();
                dirSize = FileUtils.sizeOfDirectory(dir);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns the sign of the long difference instead of casting it to int, since a cast could
     * truncate a large gap and flip the order.
     */
    private static int compareByModified(File file, File file1) {
        long diff = file.lastModified() - file1.lastModified();
        if (diff > 0) {
            return 1;
        } else if (diff == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Runs the trim on a newly started HandlerThread, so directory listing and deletion stay off
     * the caller's thread; each call starts another thread.
     */
    private void scheduleCapacityCheck() {
        try {
            HandlerThread handlerThread = new HandlerThread("handleCheckCapacity");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).post(() -> runCapacityCheck());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "handleCheckCapacity error ...");
        }
    }


    private void runCapacityCheck() {
        trimCacheDir();
    }


    /**
     * Schedules a trim only when more than 86,400,000 ms (one day) have passed since the timestamp
     * stored in preferences. The first call sees the default 0 and triggers. The new timestamp is
     * saved right after posting, before the trim runs, so a failed trim waits another day. E.g.
     * last 1,000 and now 86,400,500 differ by 86,399,500, so nothing happens.
     */
    public void dailyCheckCapacity() {
        long current_ts = System.currentTimeMillis();
        long last_ts = PreferencesUtil.getLong("localtrackmanager_ts_clean_disk", 0L);
        if (current_ts - last_ts > 24 * 60 * 60 * 1000) {
            scheduleCapacityCheck();
            PreferencesUtil.putLong("localtrackmanager_ts_clean_disk", current_ts);
            LogUtil.d(LocalTrackManager.class.getSimpleName(), "trigger dailyCheckCapacity, 24hours.current,last:" + current_ts + "," + last_ts);
        }


    }

    /**
     * Writes all buffered rows to a fresh file named tracklog_ followed by generateFileName(). The
     * body is built before writeToFile, which adds the header and clears the buffer. Does nothing
     * when the buffer is empty.
     */
    public void flushTracksToFile() {
        try {
            if (trackBuffer != null && trackBuffer.size() > 0) {
                writeToFile(NewBridgeApplication.context, "tracklog_" + generateFileName(), buildTrackBody());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.d(this.getClass().getSimpleName(), "cacheRamTrack failed...");
        }
    }

    /**
     * Emits one line per non-null row: each value followed by a tab, with null or empty values
     * written as a dash, then a newline. E.g. values x and empty give x, tab, dash, tab, newline.
     */
    private String buildTrackBody() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (trackBuffer != null && trackBuffer.size() > 0) {
                for (Map<String, String> trackMap : trackBuffer) {
                    if (trackMap != null) {
                        for (Map.Entry<String, String> stringStringEntry : trackMap.entrySet()) {
                            stringBuilder.append(TextUtils.isEmpty(stringStringEntry.getValue()) ? "-" : stringStringEntry.getValue());
                            stringBuilder.append("\t");
                        }
                        stringBuilder.append("\n");
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void clearBuffer() {
        try {
            if (trackBuffer != null) {
                trackBuffer.clear();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * The random part is (r × 9 + 1) × 10000 truncated to int, with r in [0, 1), so it lies in
     * 10000..99999 and always has five digits; the millisecond clock follows, then .log. E.g. r =
     * 0.5 gives 55000 before the clock digits.
     */
    private String generateFileName() {
        return String.valueOf((int) ((Math.random() * 9 + 1) * 10000)) + System.currentTimeMillis() + ".log";
    }

    /**
     * Starts one upload per file in trackcache without waiting between them. For each file, BosApi
     * is asked for credentials using the file name as key, a /trackyyyyMMdd path from today's date
     * and fixed bucket labels. On success, uploadFile sends the file. Any failure leaves the file
     * on disk for a later call, and a missing directory makes listFiles return null so nothing is
     * sent.
     */
    public void uploadTrackFiles() {
        try {
            File dir = new File(NewBridgeApplication.context.getFilesDir(), "trackcache");
            Date curDate = new Date();
            // SimpleDateFormat uses the device's default time zone, so the date folder follows the
            // local clock.
            SimpleDateFormat formatNorm = new SimpleDateFormat("yyyyMMdd");
            String dateStr = "/track" + formatNorm.format(curDate);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File trackFile : files) {
                    String key = trackFile.getName();
                    String path = dateStr;
                    new BosApi().uploadFileSilently(key, path, "su-log", "eventtracking", new NetworkRequestCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            try {
                                BosUploadResultModel resultModel = (BosUploadResultModel) o;
                                // A null result ends this file's attempt and keeps the file.
                                if (resultModel == null) {
                                    return;
                                }
                                uploadFile(resultModel.getAccessKeyId(),
                                        resultModel.getSecretAccessKey(),
                                        resultModel.getSessionToken(),
                                        resultModel.getEndpoint(),
                                        resultModel.getBucketName(),
                                        resultModel.getFileKey(),
                                        trackFile, 0, new NetworkRequestCallBack() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                LogUtil.d(LocalTrackManager.class.getSimpleName(), "del:   " + trackFile.getAbsolutePath() + "    " + trackFile.getName() + "   ");
                                                try {
                                                    // Deleting inside the put's success callback keeps
                                                    // each file until its upload is confirmed.
                                                    trackFile.delete();
                                                } catch (Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                                LogUtil.d(LocalTrackManager.class.getSimpleName(), "upload track file success...");
                                            }

                                            @Override
                                            public void onFailed(String errorNo) {

                                            }
                                        });
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String errorNo) {

                        }
                    });
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil.d(this.getClass().getSimpleName(), "uploadTrackFiles failed...");
        }
    }

    //上传文件
    private void uploadFile(String accessKeyId,
                            String secretAccessKey,
                            String sessionToken,
                            String endPoint,
                            String bucketName,
                            String objectKey,
                            File uploadFile,
                            int times,
                            NetworkRequestCallBack netWorkRequestCallback) {
        // doInBackground builds a client from the temporary credentials and puts the file, turning
        // any throwable into null. onPostExecute runs on the main thread and maps null to onFailed
        // with an empty code, and anything else to onSuccess with the put result.
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return BosUploadUtils.createClient(accessKeyId,
                            secretAccessKey, sessionToken, endPoint).putObject(bucketName, objectKey, uploadFile);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object possObj) {
                if (netWorkRequestCallback != null) {
                    if (possObj == null) {
                        netWorkRequestCallback.onFailed("");
                    } else {
                        netWorkRequestCallback.onSuccess(possObj);
                    }
                }
            }
        }.execute();
    }


    /**
     * Builds the id from the current millisecond clock plus a suffix. The suffix is a 12-character
     * random alphanumeric string hashed with MD5Util.toMd5, or a fresh random 12-character string
     * if the hash comes back empty. If anything throws, the suffix stays empty and the id is just
     * the clock digits.
     */
    private String generateRandomId() {
        String suffix = "";
        try {
            String seed = "";
            if (TextUtils.isEmpty(seed)) {
                seed = RandomStringUtils.random(12, true, true);
            }
            suffix = MD5Util.toMd5(seed.getBytes(), true);
            if (TextUtils.isEmpty(suffix)) {
                suffix = RandomStringUtils.random(12, true, true);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return System.currentTimeMillis() + suffix;
    }

    /**
     * Replaces the static uniqueId with a new value on each call; callers read
     * LocalTrackManager.uniqueId afterwards.
     */
    public void initUniqueId() {
        uniqueId = generateRandomId();
    }
}
