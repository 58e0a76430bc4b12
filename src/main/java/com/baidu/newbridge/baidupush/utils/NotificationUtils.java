/*
 * Posts a notification that opens a given Intent, and reports whether the app may post
 * notifications. On Android 8.0+, showNotification registers a channel whose id is the package
 * name. It wraps the intent in a PendingIntent, builds the notification on that channel and posts
 * it under the caller's id. The analytics PushAutoTrackHelper receives each of these steps with
 * the same arguments.
 */
package com.baidu.newbridge.baidupush.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationUtils {

    public static void showNotification(Context context, Intent intent,
                                        String title, String message, int id) {
        // A null message means nothing is shown; a null title is still accepted.
        if (message == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not add a duplicate, so
            // running this on every call is harmless; the id must match setChannelId below.
            NotificationChannel notificationChannel = new NotificationChannel(
                    context.getPackageName(), "爱番番消息", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        PushAutoTrackHelper.hookIntentGetActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The id doubles as the request code, so a later call with the same id updates this
        // PendingIntent's extras instead of making a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_icon))
                .setContentIntent(contentIntent).setWhen(System.currentTimeMillis())
                .setChannelId(context.getPackageName());

        Notification notification = builder.build();

        // Posting with an id that is already on screen replaces that notification instead of
        // adding another.
        notificationManager.notify(id, notification);
        PushAutoTrackHelper.onNotify(notificationManager, id, notification);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Any exception from the check yields false.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
}
