/*
 * A lazily created singleton over the report part's private preferences file. It offers typed
 * reads with defaults and one editor shared by every writer.
 */
package com.baidu.sofire.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report part's preferences file; callers write through the shared editor and commit.
 */
public class SharedPreferencesManager {
    private static SharedPreferencesManager instance;

    private final SharedPreferences preferences;
    /**
     * One editor for all callers: a commit writes every change put through it so far, whoever made
     * it.
     */
    public final SharedPreferences.Editor editor;

    private SharedPreferencesManager(Context context) {
        // The application context lets the singleton outlive the context passed to it first.
        preferences = context.getApplicationContext().getSharedPreferences("sofire_report", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Synchronized so two threads can't create two instances; contexts passed on later calls are
     * ignored.
     */
    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        }
        return instance;
    }

    /** Hours between two daily report runs; 24 unless set. */
    public int getAlarmIntervalHours() {
        return preferences.getInt("re_alarm_interval", 24);
    }

    /** Where reports are posted; empty keeps them queued. */
    public String getReportUrl() {
        return preferences.getString("re_report_url", "");
    }

    public String getPendingEvents() {
        // The queue as JSON array text; it is "[]" when nothing was ever stored.
        return preferences.getString("re_pending", "[]");
    }
}
