/*
 * A process-wide singleton holding the consent flag and a persisted flat list of log entries. The
 * caller sets context, then prepare loads the consent flag and the stored logs. addLog, reached
 * from the report methods, appends five entries per log and rewrites the whole list to the shared
 * preferences file. setLogIds filters which log ids are kept, and getLogData reads one log back by
 * its first index.
 */
package com.baidu.sofire.xclient.privacycontrol.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.sofire.ac.F;
import com.baidu.sofire.ac.FH;
import com.baidu.sofire.xclient.privacycontrol.PrvControlManager;
import com.baidu.sofire.xclient.privacycontrol.listener.ResultListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's consent and the logs the SDK keeps; the data helpers keep their own settings.
 * Logs are kept only after {@link #start()}, which runs in the main process; each log is five
 * entries of one flat list, in the order of {@link #LOG_FIELDS}.
 */
public class PrvStateManager implements ResultListener {
    public static final String[] LOG_FIELDS = {"logId", "time", "requestId", "data", "offline"};

    private static volatile PrvStateManager instance;

    /**
     * Must be set before prepare or any logging, because prefs and FH dereference it.
     */
    public Context context;
    /**
     * A flat list in which log n starts at index 5n; it only grows, and each add persists all of
     * it.
     */
    private final List<String> logs = new ArrayList<>();
    /**
     * null means every log id is kept.
     */
    private List<Integer> logIds;
    /**
     * Guarded by the instance lock; it stays false until start, and addLog drops everything before
     * then.
     */
    private boolean started;
    /**
     * Volatile because isConsented reads it without the lock while setAgreed and prepare write it.
     */
    private volatile boolean agreed;

    public static PrvStateManager getInstance() {
        if (instance == null) {
            synchronized (PrvStateManager.class) {
                if (instance == null) {
                    instance = new PrvStateManager();
                }
            }
        }
        return instance;
    }

    /** Loads the logs kept by an earlier run. */
    public synchronized void prepare() {
        // Re-reads consent from the preferences, overwriting any earlier setAgreed in this
        // process.
        agreed = FH.isAgreePolicy(context);
        logs.clear();
        try {
            // Stored as a JSON array of strings; a malformed value leaves an empty list rather
            // than a partial one.
            JSONArray stored = new JSONArray(prefs().getString("prv_logs", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                logs.add(stored.getString(i));
            }
        } catch (Exception e) {
            logs.clear();
        }
    }

    public synchronized void start() {
        started = true;
    }

    /** Log ids to keep arrive as setting "logIds" (ids joined by "%"). */
    @Override
    public void onResult(String type, String v) {
        if ("logIds".equals(type)) {
            // Passes the raw setting text on to the control manager as a one-element list.
            PrvControlManager.getInstance().setLogIds(java.util.Collections.singletonList(v));
        }
    }

    /** With privacy control on, device data may be read only after the user agreed to the policy. */
    public boolean isConsented() {
        // With privacy control off this is always true; with it on, it follows agreed.
        return !PrvControlManager.getInstance().getConfig().privacyEnabled || agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    /** A JSON log (log id 2). */
    public void reportLog(String logData) {
        addLog(2, null, logData, false);
    }

    /** A log kept for a later upload, under the server's request id (log id 1). */
    public void offlineReport(String logData, String requestId) {
        addLog(1, requestId, logData, true);
    }

    /** A security event of the app. */
    public void reportEvent(int type, String key, String data) {
        addLog(type, key, data, false);
    }

    /** Only logs of these ids are kept from now on; null or empty keeps all. */
    public synchronized void setLogIds(ArrayList<Integer> ids) {
        // Copied, so later changes to the caller's list have no effect.
        logIds = ids == null || ids.isEmpty() ? null : new ArrayList<>(ids);
    }

    /** The log starting at entry pos, or null when there is none. */
    public synchronized Map<String, String> getLogData(int pos) {
        // pos must leave room for all five fields: with 10 entries, pos 5 returns the second log
        // and pos 6 returns null.
        if (pos < 0 || pos + LOG_FIELDS.length > logs.size()) {
            return null;
        }
        Map<String, String> log = new LinkedHashMap<>();
        for (int i = 0; i < LOG_FIELDS.length; i++) {
            // Fields are mapped in LOG_FIELDS order, and LinkedHashMap keeps that order when
            // iterated.
            log.put(LOG_FIELDS[i], logs.get(pos + i));
        }
        return log;
    }

    private synchronized void addLog(int logId, String requestId, String data, boolean offline) {
        // Drops the log without a word before start, when data is null or empty, or when a
        // non-null logIds lacks the id. For example, logIds [1] keeps only offline reports.
        if (!started || TextUtils.isEmpty(data) || (logIds != null && !logIds.contains(logId))) {
            return;
        }
        logs.add(String.valueOf(logId));
        logs.add(String.valueOf(System.currentTimeMillis()));
        // A null request id becomes "", so every log keeps exactly five entries and the index
        // arithmetic stays aligned.
        logs.add(requestId == null ? "" : requestId);
        logs.add(data);
        logs.add(offline ? "1" : "0");
        // The whole list is serialised and committed on every add, so the cost grows with the
        // number of logs kept.
        prefs().edit().putString("prv_logs", new JSONArray(logs).toString()).commit();
    }

    private SharedPreferences prefs() {
        // The same multi-process file that holds the consent flag.
        return F.getInstance().getCustomMutiProcessSharedPreferences(context, "");
    }
}
