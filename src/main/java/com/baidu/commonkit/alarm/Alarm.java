/*
 * Base for repeating tasks: subclasses supply the id, the interval and the work in run, and the
 * request code defaults to the id's hash code.
 */
package com.baidu.commonkit.alarm;

/**
 * A task that AlarmManager runs again and again: scheduleAlarm sets it to fire getInterval()
 * milliseconds from now, and each firing runs it and schedules the next one. An interval of zero
 * or less ends it.
 */
public abstract class Alarm {

    /**
     * Names the alarm; the firing broadcast carries it back to find this alarm.
     */
    public abstract String getId();

    /**
     * Milliseconds until the next firing, asked again after each one.
     */
    public abstract long getInterval();

    /**
     * Request code of the alarm's PendingIntent. Alarms need distinct codes to be set side by
     * side, so by default it follows the id.
     */
    public int getRequestCode() {
        // Equal ids always give equal codes, so the same alarm scheduled again reuses its
        // PendingIntent request code.
        return getId().hashCode();
    }

    public abstract void run();
}
