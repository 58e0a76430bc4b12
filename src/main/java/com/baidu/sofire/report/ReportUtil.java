/*
 * The static front door of the report part. The event builders hand JSON objects to
 * ReportManager.add, cancelReport removes events by category, and scheduleAlarm arms the broadcast
 * that drives the periodic run.
 */
package com.baidu.sofire.report;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.sofire.rp.receiver.Receiver;

import org.json.JSONObject;

/**
 * Entry points of the report part: events go to ReportManager's queue.
 */
public class ReportUtil {

    /** Arms the next daily run of {@link Receiver}, delayMillis from now. */
    public static void scheduleAlarm(Context context, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, Receiver.class);
        // Request code 0 and the same explicit intent give an equal PendingIntent every time.
        // Recent Android versions require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Setting an alarm with an equal PendingIntent replaces the earlier one, so repeated calls
        // keep one pending run. ELAPSED_REALTIME doesn't wake the device. For example, 24 hours is
        // a delayMillis of 86,400,000.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
    }

    public static void reportEvent(Context context, String category, String action, String label,
                                   String extend1, String extend2) throws Exception {
        // Putting a null value with org.json removes the key, so null arguments are simply left
        // out of the event.
        JSONObject event = new JSONObject();
        event.put("category", category);
        event.put("action", action);
        event.put("label", label);
        event.put("extend1", extend1);
        event.put("extend2", extend2);
        // Always queued without dedup, so every call adds an event.
        ReportManager.getInstance(context).add(event, false);
    }

    /** Events are reported once per category unless the caller says otherwise. */
    public static boolean isUnduplicateByDefault() {
        return true;
    }

    public static void reportCustom(Context context, String category, boolean unDuplicate) throws Exception {
        JSONObject event = new JSONObject();
        event.put("category", category);
        // With unDuplicate true, the event is dropped if one of the same category is already
        // queued.
        ReportManager.getInstance(context).add(event, unDuplicate);
    }

    /** Drops the queued events of category sid. */
    public static void cancelReport(Context context, String sid) {
        ReportManager.getInstance(context).remove(sid);
    }
}
