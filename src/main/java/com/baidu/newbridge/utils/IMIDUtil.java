/*
 * getMainId and getSubId split on the pipe character and return the first or second piece;
 * getSubId gives an empty string when that piece or the input is missing.
 */
package com.baidu.newbridge.utils;

/**
 * imid工具类
 */
public class IMIDUtil {

    public static String makeIMID64(String imid, String pid) {
        return imid + "\\|" + pid;
    }

    public static String getMainId(String imid64) {
        String[] splitResult = imid64.split("\\|");
        return splitResult[0];
    }

    public static String getSubId(String imid64) {
        try {
            String[] splitResult = imid64.split("\\|");
            return splitResult[1];
        } catch (Exception e) {
        }
        return "";
    }
}
