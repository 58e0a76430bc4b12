package com.baidu.blink.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换
 */
public class DateUtil {

    /**
     * 按格式解析日期，解析失败返回 null
     */
    public static Date stringtoDate(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 毫秒时间按格式输出
     */
    public static String longToStringTime(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static String dateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
