/*
 * Base type for alarms that fire again at an interval.
 */
package com.baidu.commonkit.alarm;

public abstract class RepeatAlarm extends Alarm {
}
