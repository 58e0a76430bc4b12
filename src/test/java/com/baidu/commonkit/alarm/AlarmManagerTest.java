/*
 * Schedules an EveryDayAlarm through the app's AlarmManager. It checks that a system alarm gets
 * set, and that a broadcast naming the alarm's id runs it exactly once.
 */
package com.baidu.commonkit.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.commonkit.app.SystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerTest {

    static class CountingAlarm extends EveryDayAlarm {
        int runs;

        @Override
        public String getId() {
            return "report";
        }

        @Override
        public long getInterval() {
            // 60000 ms is one minute.
            return 60000;
        }

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void scheduledAlarmRunsWhenItsBroadcastArrives() {
        Context context = RuntimeEnvironment.getApplication();
        // Initialised before the alarm is scheduled.
        SystemManager.init(context);
        CountingAlarm alarm = new CountingAlarm();
        AlarmManager.getInstance().scheduleAlarm(alarm);
        android.app.AlarmManager system = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(system).getNextScheduledAlarm());

        // The alarm_id extra must equal getId for this alarm to run, and setPackage limits the
        // broadcast to the app itself.
        context.sendBroadcast(new Intent("alarm_receiver").setPackage(context.getPackageName()).putExtra("alarm_id", "report"));
        // Delivers the broadcast on the main looper before the runs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarm.runs);
    }
}
