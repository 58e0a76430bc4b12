/*
 * Feeds schedule pushes to AffPushListener.onMessage and checks the results through Robolectric's
 * alarm and notification shadows. The first test checks three things: a changeType 1 push sets an
 * alarm at the reminder time; firing that alarm posts notification 42 titled with the topic; and a
 * later changeType 3 push leaves no alarm scheduled. The second test checks that a changeType 2
 * push moves the alarm and that the fired alarm then uses the replaced topic. After each push the
 * tests poll with a five-second deadline and never assert at once, so they pass whether the
 * listener schedules on the calling thread or later.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.baidu.newbridge.baidupush.AffPushListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A schedule push, as the push SDK hands it to the app's listener, sets, fires and cancels its alarm. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmManagerTest {

    /**
     * The expected trigger time is parsed with the same pattern and the JVM's default time zone.
     * The assertion therefore compares exact milliseconds, with no zone offset between the payload
     * and the expectation.
     */
    private static final String REMINDER = "2099-01-02 09:30:00";

    /**
     * Only changeType varies here. The second test edits the topic and reminderTime with
     * String.replace, so "Weekly review" and REMINDER must each occur exactly once in this
     * payload. scheduleId 42 is the id the tests later look up in the notification manager.
     */
    private static String schedulePush(int changeType) {
        return "{\"title\":\"t\",\"description\":\"d\",\"custom_content\":{\"msgType\":2,\"msgId\":7,\"extData\":"
                + "{\"scheduleId\":42,\"changeType\":" + changeType + ",\"topic\":\"Weekly review\","
                + "\"description\":\"Room 3\",\"reminderTime\":\"" + REMINDER + "\"}}}";
    }

    /**
     * Polls every 10 ms until the emptiness of the scheduled list differs from the wanted state.
     * With scheduled true, the loop runs while the list is empty and returns true once any alarm
     * exists. With scheduled false, it runs while alarms remain. On timeout it returns false, and
     * the caller's assertTrue turns that into a failure.
     */
    private static boolean waitFor(ShadowAlarmManager alarms, boolean scheduled) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (alarms.getScheduledAlarms().isEmpty() == scheduled && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return alarms.getScheduledAlarms().isEmpty() != scheduled;
    }

    @Test
    public void newSchedulePushSetsTheReminderAndDeletePushCancelsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // The two trailing arguments are passed as null and 0; the listener only needs the context
        // and the JSON message here.
        new AffPushListener().onMessage(context, schedulePush(1), null, 0);
        assertTrue(waitFor(alarms, true));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Compared to the millisecond, so any rounding or zone shift in how the listener parses
        // reminderTime fails this line.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(REMINDER).getTime(), alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        // Firing delivers the alarm's PendingIntent broadcast. Idling the main looper lets the
        // receiver run and post the notification before it is looked up.
        shadowOf(context.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertNotNull(notification);
        assertEquals("Weekly review", shadowOf(notification).getContentTitle().toString());

        // A new changeType 1 push makes sure an alarm is pending again. waitFor(false) below then
        // proves that the changeType 3 push removed it, rather than finding a list that was
        // already empty.
        new AffPushListener().onMessage(context, schedulePush(1), null, 0);
        assertTrue(waitFor(alarms, true));
        new AffPushListener().onMessage(context, schedulePush(3), null, 0);
        assertTrue(waitFor(alarms, false));
    }

    @Test
    public void changedSchedulePushRemindsWithTheNewTopic() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        new AffPushListener().onMessage(context, schedulePush(1), null, 0);
        // The original alarm must exist before the change arrives, so the loop below has to see it
        // replaced.
        assertTrue(waitFor(alarms, true));
        // The schedule is changed: new topic, and a day later.
        new AffPushListener().onMessage(context, schedulePush(2).replace("Weekly review", "Monthly review")
                .replace(REMINDER, "2099-01-03 09:30:00"), null, 0);
        // One day after REMINDER, parsed the same way as the payload's new reminderTime.
        long moved = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-01-03 09:30:00").getTime();
        // Waits for the next alarm to carry the moved time, not merely for any alarm to exist. The
        // first push's alarm is already pending, so waitFor(true) would pass at once.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (alarms.peekNextScheduledAlarm() == null || alarms.peekNextScheduledAlarm().getTriggerAtMs() != moved); ) {
            Thread.sleep(10);
        }
        assertEquals(moved, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(context.getMainLooper()).idle();
        // The notification id is still 42, so this lookup only passes with the new title if the
        // changed push replaced the alarm's data.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertEquals("Monthly review", shadowOf(notification).getContentTitle().toString());
    }
}
