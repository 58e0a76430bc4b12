/*
 * Base type for alarms that repeat on a daily schedule.
 */
package com.baidu.commonkit.alarm;

public abstract class EveryDayAlarm extends Alarm {
}
