/*
 * Builds two broadcast PendingIntents lazily and caches them in static fields. launch registers
 * both with AlarmManager, with the first firing one interval from now. release cancels both and
 * clears the cache, so the next launch builds fresh ones. Every method is synchronized on the
 * class, so building, registering and clearing never interleave.
 */
package com.baidu.mshield.x6.e;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules the engine's periodic work: two repeating alarms whose broadcasts ("zid" and
 * "finger") the engine's receiver handles. launch sets them, release cancels them.
 */
public class ServiceController {

    public static final String ACTION_ZID = "com.baidu.mshield.x6.alarm.work.zid";
    public static final String ACTION_FINGER = "com.baidu.mshield.x6.alarm.work.finger";
    public static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

    private static PendingIntent zid;
    private static PendingIntent finger;

    public static synchronized void prepare(Context context) {
        if (zid == null) {
            // Request codes 1 and 2 label the two intents; prepare builds only those not yet
            // cached.
            zid = broadcast(context, ACTION_ZID, 1);
        }
        if (finger == null) {
            finger = broadcast(context, ACTION_FINGER, 2);
        }
    }

    public static synchronized void launch(Context context) {
        prepare(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without an alarm service nothing is scheduled, although the intents stay cached.
        if (alarms == null) {
            return;
        }
        // ELAPSED_REALTIME counts from boot, including sleep, but does not wake the device.
        // Inexact repeating lets the system batch the alarms. With an hour interval, the first
        // broadcast comes about an hour after launch and then roughly hourly.
        long first = SystemClock.elapsedRealtime() + INTERVAL;
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, first, INTERVAL, zid);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, first, INTERVAL, finger);
    }

    public static synchronized void release(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            if (zid != null) {
                alarms.cancel(zid);
            }
            if (finger != null) {
                alarms.cancel(finger);
            }
        }
        zid = null;
        finger = null;
    }

    private static PendingIntent broadcast(Context context, String action, int requestCode) {
        // setPackage limits the broadcast to this app's receivers. FLAG_UPDATE_CURRENT reuses a
        // matching intent and replaces its extras. FLAG_IMMUTABLE stops the sender from filling in
        // fields.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
