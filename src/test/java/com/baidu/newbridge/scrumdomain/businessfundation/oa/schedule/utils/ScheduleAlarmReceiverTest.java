/*
 * Checks ScheduleAlarmReceiver in two ways. The first test sends the timer action as an ordinary
 * broadcast limited to the app's package, so it is delivered through the receiver's registration.
 * It then checks the posted notification's title, text and content intent. The second test calls
 * onReceive directly with a foreign action and with the timer action lacking INTENT_DATA, and
 * expects no notification at all.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The schedule alarm as the manifest delivers it: the timer broadcast posts the schedule's notification. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmReceiverTest {

    /**
     * Must equal the action the receiver is registered for; otherwise the broadcast below reaches
     * nothing and the lookup returns null.
     */
    private static final String TIMER_ACTION = "com.baidu.newbridge2019.AIFANFAN_TIMER_ACTION";

    @Test
    public void timerBroadcastPostsTheScheduleNotificationThatOpensItsDetail() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers. INTENT_DATA carries the schedule as
        // a JSON string, and its scheduleId is expected back as a long extra on the detail intent.
        context.sendBroadcast(new Intent(TIMER_ACTION).setPackage(context.getPackageName()).putExtra("INTENT_DATA",
                "{\"scheduleId\":42,\"alarmId\":42,\"topic\":\"Weekly review\",\"description\":\"Room 3\"}"));
        // sendBroadcast only queues the delivery; idling the main looper runs onReceive before the
        // assertions.
        shadowOf(context.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("Weekly review", shadowOf(notification).getContentTitle().toString());
        assertEquals("Room 3", shadowOf(notification).getContentText().toString());
        // The shadow returns the Intent wrapped inside the notification's PendingIntent, so its
        // component and extras can be checked without starting the activity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ScheduleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id must arrive as a long. A value stored as an int or string would read as the
        // default 0 here.
        assertEquals(42L, opened.getLongExtra("INTENT_SCHEDULE_ID", 0));
    }

    @Test
    public void otherActionsAndEmptyDataPostNothing() {
        Context context = RuntimeEnvironment.getApplication();
        ScheduleAlarmReceiver receiver = new ScheduleAlarmReceiver();
        // Well-formed data under another action must be ignored, so the receiver filters on the
        // action and not only on the data's presence.
        receiver.onReceive(context, new Intent("other").putExtra("INTENT_DATA", "{\"alarmId\":1,\"topic\":\"x\"}"));
        receiver.onReceive(context, new Intent(TIMER_ACTION));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // size() counts every posted notification, so neither call may have posted anything.
        assertEquals(0, shadowOf(manager).size());
    }
}
