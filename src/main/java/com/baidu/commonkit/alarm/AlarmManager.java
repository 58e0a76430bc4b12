/*
 * Keeps one instance that schedules alarms as one-shot system broadcasts and re-arms them after
 * each fire. Construction fetches the context and system alarm service from SystemManager and
 * registers AlarmReceiver. scheduleAlarm records the alarm by id and sets a broadcast for interval
 * milliseconds ahead. The receiver looks the id up and calls runAlarm, which runs the alarm and
 * schedules it again. A non-positive interval cancels the alarm and removes it.
 */
package com.baidu.commonkit.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.baidu.commonkit.app.SystemManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class AlarmManager {

  /**
   * The JVM builds the instance once, on the first getInstance call.
   */
  private static class SingletonHolder {

    private static final AlarmManager instance = new AlarmManager();
  }


  public static AlarmManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Alarms by id; the receiver runs only alarms still present here.
   */
  final private Map<String, Alarm> mMap = new HashMap<>();

  final private Context mContext;
  final private android.app.AlarmManager systemAlarmManager;

  private AlarmManager() {
    mContext = SystemManager.getContext();
    systemAlarmManager = SystemManager.getAlarmManager();
    registerReceiver();
  }

  private void registerReceiver() {
    final IntentFilter filter = new IntentFilter();
    filter.addAction("alarm_receiver");
    // From API 33 the receiver is registered as not exported.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      mContext.registerReceiver(new AlarmReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      mContext.registerReceiver(new AlarmReceiver(), filter);
    }
  }

  public void cancelAlarm(Alarm alarm) {
    if (alarm != null) {
      // The pending intent matches the scheduled one by action, package and request code, not by
      // extras.
      systemAlarmManager.cancel(createPendingIntent(alarm));
      mMap.remove(alarm.getId());
    }
  }

  public Alarm getAlarm(String id) {
    return mMap.get(id);
  }


  public void runAlarm(Alarm alarm) {
    alarm.run();
    scheduleAlarm(alarm);
  }

  public void scheduleAlarm(Alarm alarm) {
    final long interval = alarm.getInterval();
    if (interval > 0) {
      mMap.put(alarm.getId(), alarm);
      final long startTime = System.currentTimeMillis();
      // Example: now 1000 and interval 60000 give 61000.
      final long alarmTime = startTime + interval;
      systemAlarmManager.set(android.app.AlarmManager.RTC, alarmTime, createPendingIntent(alarm));
    } else {
      cancelAlarm(alarm);
    }
  }

  private PendingIntent createPendingIntent(Alarm alarm) {
    final Intent intent = new Intent("alarm_receiver");
    intent.setPackage(mContext.getPackageName());
    intent.putExtra("alarm_id", alarm.getId());
    final Context context = mContext;
    final int requestCode = alarm.getRequestCode();
    // FLAG_UPDATE_CURRENT keeps a matching intent's extras current.
    final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        : PendingIntent.FLAG_UPDATE_CURRENT;
    PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, intent, flags);
    final PendingIntent broadcast = PendingIntent
        .getBroadcast(context, requestCode, intent, flags);
    PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, requestCode, intent,
        flags);
    return broadcast;
  }


  public static class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      if (intent != null) {
        final String key = intent.getStringExtra("alarm_id");
        Alarm alarm = AlarmManager.getInstance().getAlarm(key);
        // Ids of cancelled alarms find nothing, so their late broadcasts are ignored.
        if (alarm != null) {
          AlarmManager.getInstance().runAlarm(alarm);
        }
      }
    }
  }


}
