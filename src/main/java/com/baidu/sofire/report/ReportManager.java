/*
 * A singleton that keeps queued events as one JSON array string in SharedPreferencesManager and
 * drains it on its own HandlerThread. Events enter through add, either directly or via message 11.
 * report posts the whole array and clears it on success. All queue access goes through methods
 * synchronized on the instance, so reads and rewrites of the stored array never interleave.
 */
package com.baidu.sofire.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.sofire.prefs.SharedPreferencesManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the queued report events in the report preferences and posts them, as one JSON array, to
 * the report URL when a report is triggered. Work runs on the report thread; message 6 reports now,
 * 9 reports whatever the realtime switch says, 11 queues the string in obj as one event.
 */
public class ReportManager {
    private static ReportManager instance;

    private final SharedPreferencesManager preferences;
    public final ReportThread reportThread;
    /**
     * Volatile because setRealtimeEnabled may run on any thread while add reads it. It starts
     * false, so events wait for an explicit trigger.
     */
    private volatile boolean realtimeEnabled;

    private ReportManager(Context context) {
        preferences = SharedPreferencesManager.getInstance(context);
        reportThread = new ReportThread();
        // The thread must be started before getLooper, which blocks until its looper exists. The
        // handler is then bound to that looper, so handleMessage runs on the report thread.
        reportThread.start();
        reportThread.handler = new Handler(reportThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Both message codes end in the same report call; the realtime switch is not
                    // checked here.
                    case 6:
                    case 9:
                        report();
                        break;
                    case 11:
                        try {
                            // Messages go through add with no dedup, so the same event text sent
                            // twice is queued twice.
                            add(new JSONObject((String) msg.obj), false);
                        } catch (Exception ignored) {
                            // not a JSON object: nothing to queue
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context);
        }
        return instance;
    }

    public void triggerReport() {
        // Posting instead of calling report keeps the network work off the caller's thread.
        reportThread.handler.sendEmptyMessage(6);
    }

    public void setRealtimeEnabled(boolean enabled) {
        realtimeEnabled = enabled;
    }

    /** Queues the event; with unDuplicate an event of a category already queued is dropped. */
    synchronized void add(JSONObject event, boolean unDuplicate) throws Exception {
        // Reads the stored array fresh on every call; a corrupt stored value throws JSONException
        // to the caller.
        JSONArray pending = new JSONArray(preferences.getPendingEvents());
        if (unDuplicate) {
            for (int i = 0; i < pending.length(); i++) {
                // Missing categories compare as empty strings, so with unDuplicate an event
                // without a category is dropped whenever any queued event also lacks one.
                if (event.optString("category").equals(pending.getJSONObject(i).optString("category"))) {
                    return;
                }
            }
        }
        // The time is stamped onto the caller's object when it is queued, not when it is posted.
        event.put("time", System.currentTimeMillis());
        pending.put(event);
        // Committing before the trigger means the report thread reads a queue that already holds
        // this event.
        preferences.editor.putString("re_pending", pending.toString()).commit();
        // With realtime on, each add posts a report message. When add runs on the report thread
        // for message 11, that report runs after the current message finishes.
        if (realtimeEnabled) {
            triggerReport();
        }
    }

    synchronized void remove(String category) {
        try {
            JSONArray pending = new JSONArray(preferences.getPendingEvents());
            JSONArray kept = new JSONArray();
            for (int i = 0; i < pending.length(); i++) {
                // A null category throws inside the loop and is swallowed below, which leaves the
                // queue unchanged.
                if (!category.equals(pending.getJSONObject(i).optString("category"))) {
                    kept.put(pending.get(i));
                }
            }
            // Rewrites the whole array; an empty result stores "[]", which report treats as
            // nothing to send.
            preferences.editor.putString("re_pending", kept.toString()).commit();
        } catch (Exception ignored) {
            // a broken queue is left as it is
        }
    }

    /** Posts the queue; it is emptied only when the server answers 200. */
    private synchronized void report() {
        // The instance lock is held through the HTTP call, so add and remove on other threads wait
        // up to the two 10-second timeouts. It also means no event can be queued between reading
        // the array and clearing it.
        String url = preferences.getReportUrl();
        String pending = preferences.getPendingEvents();
        // The empty check compares text: only exactly "[]" counts as empty.
        if (TextUtils.isEmpty(url) || "[]".equals(pending)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(pending.getBytes("UTF-8"));
            out.close();
            // Any other answer, including other 2xx codes, keeps the queue for the next report.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                preferences.editor.putString("re_pending", "[]").commit();
            }
        } catch (Exception ignored) {
            // kept for the next report
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A named thread whose handler field the ReportManager constructor assigns right after start.
     */
    public static class ReportThread extends HandlerThread {
        public Handler handler;

        ReportThread() {
            super("sofire_report");
        }
    }
}
