// Stand-in for the push service SDK's BasicPushNotificationBuilder: the notification style a builder id stands for.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

public class BasicPushNotificationBuilder {
    private int notificationDefaults;
    private int notificationFlags;
    private int statusbarIcon;
    private String notificationSound;

    public void setNotificationDefaults(int defaults) {
        this.notificationDefaults = defaults;
    }

    public void setNotificationFlags(int flags) {
        this.notificationFlags = flags;
    }

    public void setStatusbarIcon(int icon) {
        this.statusbarIcon = icon;
    }

    public void setNotificationSound(String sound) {
        this.notificationSound = sound;
    }

    /** Builds the notification the push service shows for a message with this builder's id. */
    public Notification construct(Context context, String title, String description) {
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(statusbarIcon != 0 ? statusbarIcon : android.R.drawable.stat_notify_chat)
                .setDefaults(notificationDefaults);
        if (notificationSound != null) {
            builder.setSound(Uri.parse(notificationSound));
        }
        Notification notification = builder.build();
        notification.flags |= notificationFlags;
        return notification;
    }
}
