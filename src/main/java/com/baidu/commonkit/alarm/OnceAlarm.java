/*
 * Base type for one-time alarms, extending the repeating alarm type.
 */
package com.baidu.commonkit.alarm;

public abstract class OnceAlarm extends RepeatAlarm {
}
