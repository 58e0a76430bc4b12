/*
 * Formats millisecond durations as day/hour text, and handles single characters inside strings:
 * coloring every occurrence of chosen characters, or testing whether any of them occurs. Each
 * target character is passed through Pattern.quote before matching, so characters such as '.' or
 * '*' match literally.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * 返回格式化后的时长字符串
     * @param time 时长(毫秒)
     */

    public static  String formatDuration(long time){
        // Above one day, whole days and the whole hours left over are shown, each padded to two
        // digits, and minutes are dropped. For example, 90,000,000 ms gives 1 day with 3,600,000
        // ms left, which prints "01 天 01 小时".
        if(time>24*60*60*1000){
            //天 小时
            long remainingMilliseconds = time;
            long days = remainingMilliseconds / (24 * 60 * 60 * 1000);
            remainingMilliseconds -= days * 24 * 60 * 60 * 1000;

            long hours = remainingMilliseconds / (60 * 60 * 1000);
            String dayStr=days<10L?"0"+String.valueOf(days):String.valueOf(days);
            String hoursStr=hours<10L?"0"+String.valueOf(hours):String.valueOf(hours);
            return dayStr+" 天 "+hoursStr+" 小时";

        }else if (24 * 60 * 60 * 1000 > time && time>60*60*1000){
            //小时
            long hours = time / (60 * 60 * 1000);
            // For example, 7,200,000 ms is 2 whole hours, printed as "02 小时".
            String hours_ = hours<10L?"0"+String.valueOf(hours):String.valueOf(hours);
            return hours_+" 小时";
        }else if (time<60*60*1000){
            //0.x 小时
            long tenthHours = time / (6 * 60 * 1000);
            return "0."+tenthHours+" 小时";
        }
        return "";
    }

    /**
     * 修改字符串当中的部分字符,设置成高亮(颜色)
     * @param color 指定色号
     * @param str 指定字符串
     * @param target 目标字符(数组)
     * @return SpannableString对象，已设置色号
     */
    public static SpannableString highlightCharacters(int color,String str,char[] target) {
        // Each match gets its own new ForegroundColorSpan. For "a-b-c" with target {'-'}, spans
        // cover [1,2) and [3,4). SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing over text
        // later inserted at its edges.
        SpannableString spanText = new SpannableString(str);
        for (int i=0;i<target.length;i++){
            Pattern pattern = Pattern.compile(Pattern.quote(String.valueOf(target[i])));
            Matcher matcher = pattern.matcher(spanText);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spanText.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanText;
    }
    /**
     * 判断字符串当中是否包含目标字符(数组中的字符任意一个)
     * @param str 指定字符串
     * @param target 目标字符(数组)
     * @return true:包含数组中指定字符 false:未包含
     */
    public static boolean containsAnyCharacter(String str,char[] target) {
        SpannableString spanText = new SpannableString(str);
        for (int i=0;i<target.length;i++){
            Pattern pattern = Pattern.compile(Pattern.quote(String.valueOf(target[i])));
            Matcher matcher = pattern.matcher(spanText);
            // Returns at the first target character found, and an empty target array gives false.
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }
}
