/*
 * Formats and parses dates with a new SimpleDateFormat per call, in the default locale and time
 * zone. The other helpers build on dateToString and stringtoDate, so their failure values ("",
 * null or 0) flow from those two. Calendar math clears the time with startOfDay before it counts
 * days.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and calendar arithmetic in the device's time zone. Text that does not parse
 * gives null (for a date) or 0 (for milliseconds).
 */
public class DateUtil {

    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final String FORMAT_DAY = "yyyy-MM-dd";

    public static final String FORMAT_HOUR_MINUTE = "HH:mm";

    /**
     * 24 x 60 x 60 x 1000 = 86,400,000 ms, computed as a long.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String dateToString(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A fresh formatter on each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    public static Date stringtoDate(String text, String format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Parsing is lenient and stops at the end of the pattern, so "10:75" with "HH:mm"
            // becomes 11:15 and any trailing text is ignored.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long stringToMillis(String text, String format) {
        Date date = stringtoDate(text, format);
        // Failure gives 0, the same value as the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    public static String longToStringTime(long millis, String format) {
        return dateToString(new Date(millis), format);
    }

    /**
     * The same moment written in another pattern, or the text unchanged when it does not parse.
     */
    public static String reformatDate(String text, String fromFormat, String toFormat) {
        Date date = stringtoDate(text, fromFormat);
        return date == null ? text : dateToString(date, toFormat);
    }

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getNow() {
        return dateToString(new Date(), FORMAT_DATE_TIME);
    }

    /**
     * Today, as "yyyy-MM-dd".
     */
    public static String currDay() {
        return dateToString(new Date(), FORMAT_DAY);
    }

    public static String getCurrentHourMinute() {
        return dateToString(new Date(), FORMAT_HOUR_MINUTE);
    }

    /**
     * "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time, or "" when it does not parse.
     */
    public static String getHourMinute(String dateTime) {
        Date date = stringtoDate(dateTime, FORMAT_DATE_TIME);
        // A value ending in "09:05:30" gives "09:05"; seconds are dropped, not rounded.
        return date == null ? "" : dateToString(date, FORMAT_HOUR_MINUTE);
    }

    /**
     * Monday 00:00:00 of the current week, in the given pattern.
     */
    public static String getWeekStartDate(String format) {
        Calendar calendar = Calendar.getInstance();
        startOfDay(calendar);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 gives Monday 0, Saturday 5
        // and Sunday 6, so Sunday ends the week.
        int daysSinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Adding to DAY_OF_MONTH rolls back across month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, -daysSinceMonday);
        return dateToString(calendar.getTime(), format);
    }

    /**
     * The day after the given one; month counts from 1.
     */
    public static Calendar nextDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result falls at 00:00:00.000; month - 1 matches
        // Calendar's 0-based months.
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Day 31 of month 12 rolls to day 1 of month 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * Calendar days from first to second: 0 on the same day, positive when second is later.
     */
    public static int dayDiff(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        startOfDay(a);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        startOfDay(b);
        // Adding the zone and DST offsets compares wall-clock midnights, so a 23-hour day still
        // rounds to one: 23 / 24 = 0.96 becomes 1.
        long offsetA = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long offsetB = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        return (int) Math.round((offsetB - offsetA) / (double) DAY_MILLIS);
    }

    /**
     * Seconds from begin to end (negative when end is earlier).
     */
    public static long secondsBetween(String begin, String end, String format) {
        // Integer division truncates toward zero, so 1,500 ms gives 1 and -1,500 ms gives -1; a
        // side that does not parse counts as 0 ms.
        return (stringToMillis(end, format) - stringToMillis(begin, format)) / 1000;
    }

    /**
     * The month number (1 to 12) of the date, or 0 when it does not parse.
     */
    public static int getMonth(String text, String format) {
        Date date = stringtoDate(text, format);
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, hence the + 1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static String firstDayOfMonth(String text, String fromFormat, String toFormat) {
        Date date = stringtoDate(text, fromFormat);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day changes; the time of day from the input is kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return dateToString(calendar.getTime(), toFormat);
    }

    public static String lastDayOfMonth(String text, String fromFormat, String toFormat) {
        Date date = stringtoDate(text, fromFormat);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month and year, giving 28 or 29 for February and 30 or 31
        // otherwise.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dateToString(calendar.getTime(), toFormat);
    }

    /**
     * The time of a chat notice: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this
     * year, else "yyyy-MM-dd HH:mm".
     */
    public static String whenDay(long millis) {
        Date date = new Date(millis);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // days counts from the message to now, so a message time in the future gives a negative
        // value and skips the first two cases.
        int days = dayDiff(date, now.getTime());
        if (days == 0) {
            return dateToString(date, FORMAT_HOUR_MINUTE);
        }
        if (days == 1) {
            return "昨天 " + dateToString(date, FORMAT_HOUR_MINUTE);
        }
        // Calendar years are compared, so a message from the last day of the previous year shows
        // its full year once "yesterday" no longer applies.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return dateToString(date, "MM-dd HH:mm");
        }
        return dateToString(date, "yyyy-MM-dd HH:mm");
    }

    private static void startOfDay(Calendar calendar) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also reset to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
