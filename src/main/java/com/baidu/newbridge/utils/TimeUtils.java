/*
 * Converts epoch milliseconds to display strings and compares instants by calendar day in the
 * default time zone. Two shared formatters serve the fixed date and date-time formats, while the
 * other methods build a new SimpleDateFormat on each call through dateToString. getVisitorTime and
 * getVisitorTitleTime pick shorter forms for today or the current year. getCurrentDate gives a
 * yyyyMMdd key that other code can store and compare as text.
 */
package com.baidu.newbridge.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DATE_FORMAT_DISPLAY = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 将给定的日期字符串转化为long
     */
    public static Long transferStringDateToLong(String format, String datetime) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Parses in the default time zone; text that does not match the format throws
        // ParseException, and an invalid pattern throws IllegalArgumentException.
        return dateFormat.parse(datetime).getTime();
    }

    public static String formatDateTime(long time) {
        Date date = new Date(time);
        // Keeps only the date part, as yyyy-MM-dd.
        return DATE_FORMAT.format(date);
    }

    public static String formatDateDisplay(long time) {
        Date date = new Date(time);
        return DATE_FORMAT_DISPLAY.format(date);
    }

    public static boolean isToday(long time) {
        long now = System.currentTimeMillis();
        return isSameDay(time, now);
    }

    public static boolean isYesterday(long time) {
        long targetTime = System.currentTimeMillis();
        // Steps back exactly 86,400,000 ms from now and checks that instant's calendar day.
        long yesterdayTime = targetTime - 24 * 60 * 60 * 1000;
        return isSameDay(time, yesterdayTime);
    }

    public static boolean isSameDay(long time1, long time2) {
        Date date1 = new Date(time1);
        Date date2 = new Date(time2);
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        // Two instants match only when year, month and day of month agree in the default zone, so
        // 23:59 and 00:01 of the next day differ.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }

    public static String getVisitorTime(long datetime) {
        Date date = new Date(datetime);
        StringBuilder time = new StringBuilder();
        // Builds the label in parts: another year adds the four-digit year and a dash; any day
        // other than today then adds M-d without zero padding; today shows only HH:mm.
        if (!isThisYear(date)) {
            // Date.getYear() 返回的是距1900年的年数
            time.append((date.getYear() + 1900) + "-");
        }
        boolean isToday = isDateToday(date);
        if (!isToday) {
            time.append(dateToString(date, "M-d"));
        }
        if (isToday) {
            time.append(dateToString(date, "HH:mm"));
        }
        return time.toString();
    }

    /**
     * Now as "yyyyMMddHHmmss", for log file names.
     */
    public static String getLogFileTime() {
        return dateToString(new Date(), "yyyyMMddHHmmss");
    }

    public static String formatTime(long datetime) {
        Date date = new Date(datetime);
        return dateToString(date, "HH:mm");
    }

    public static String formatDateAndTime(long datetime) {
        final Date date = new Date(datetime);
        final String time = dateToString(date, "HH:mm:ss");
        // Two spaces separate the date from the time, giving yyyy-MM-dd  HH:mm:ss.
        final String day = dateToString(date, "yyyy-MM-dd") + "  ";
        return day + time;
    }

    public static String getVisitorTitleTime(long datetime) {
        Date date = new Date(datetime);
        // Drops the year for dates in the current year, using zero-padded MM-dd, and keeps
        // yyyy-MM-dd otherwise.
        if (isThisYear(date)) {
            return dateToString(date, "MM-dd");
        } else {
            return dateToString(date, "yyyy-MM-dd");
        }
    }

    /**
     * 是否是今天
     */
    private static boolean isDateToday(Date date) {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowDateStr = sdf.format(now);
        String dateStr = sdf.format(date);
        return dateStr.equals(nowDateStr);
    }

    /**
     * 是否是今年
     */
    public static boolean isThisYear(Date date) {
        Date now = new Date();
        // A null date counts as not this year.
        if (date != null && now.getYear() == date.getYear()) {
            return true;
        }
        return false;
    }

    /**
     * 转换成字符串
     */
    public static String dateToString(Date date, String formatStr) {
        // An invalid pattern throws here, before the try; formatting errors, such as a null date,
        // are swallowed and give an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        String str = "";
        try {
            str = sdf.format(date);
        } catch (Exception e) {
        }
        return str;
    }

    public static String getCurrentDate() {
        // Gives today as eight digits in the default zone; callers compare it as text, so equal
        // strings mean the same day.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static String getCurrentHour() {
        // Hour of day from 0 to 23 without zero padding, e.g. 9 rather than 09.
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }
}
