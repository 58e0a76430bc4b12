/*
 * isNotNull and isNotEmpty reject null and text that is empty after trim, isNotNull1 rejects only
 * null and length zero, and isNull and isNull1 negate them, so "  " is null to isNull but not to
 * isNull1.
 */
package com.baidu.newbridge.utils;

/**
 * Description：判断工具类
 */

public class JudgmentUtil {

    /**
     * 判断是否为空
     *
     * true 为null
     * */
    public static boolean isNull(String str) {
        return !(isNotNull(str));
    }

    /**
     * 判断是否为空(允许空格)
     *
     * true 为null
     * */
    public static boolean isNull1(String str) {
        return !(isNotNull1(str));
    }

    /**
     * 判断参数是否不为空
     *
     * true 为不为空
     * */
    public static boolean isNotNull(String str) {
        return str != null && str.trim().length() != 0;
    }

    /**
     * 判断参数是否不为空(允许有空格)
     *
     * true 为不为空
     * */
    public static boolean isNotNull1(String str) {
        return str != null && str.length() != 0;
    }

    //判断空字符串
    public static boolean isNotEmpty(String temp) {
        return null != temp && temp.trim().length() != 0;
    }
}
