/*
 * Collects small helpers: hex and MD5 encoding, dip-to-pixel conversion, lenient integer parsing,
 * a reflective status bar height lookup, an integer comparator, and a layout listener that cuts a
 * TextView to a line limit with an ellipsis. getMD5 builds on toHexString2, and both getMD5 and
 * the parsing and lookup helpers fall back quietly on failure.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.UUID;

public class Tools {

    public static final String TAG = "com.baidu.newbridge.utils.Tools";
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    static SimpleDateFormat simpledate = new SimpleDateFormat("yyyy年MM月dd日");
    private static double EARTH_RADIUS = 6378.137;

    public static String toHexString2(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Each byte becomes two uppercase digits, high nibble first; masking before the shift
            // keeps negative bytes in range, so -1 gives FF and 0x3A gives 3A.
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }

    public static String getMD5(String str) {
        MessageDigest md5 = null;
        String rs = str;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(str.getBytes("UTF-8"));
            // On success the result is 32 lowercase hex characters; if hashing throws, the input
            // string comes back unchanged.
            rs = toHexString2(md5.digest());
            rs = rs.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static int getPixelByDip(Context context, int dip) {
        if (context == null || context.getResources() == null) {
            // Without a context or resources, the density is taken as 3.
            return dip * 3;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round, e.g. 10 dip at density 2.75 gives 27.5 +
        // 0.5 = 28 pixels.
        return (int) (dip * scale + 0.5f);
    }

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    public static int strToInt(String str) {
        int i;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            // Null or non-numeric text, and values outside the int range, all give 0.
            i = 0;
        }
        return i;
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static int getMinSupportedVersion() {
        return 10;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c;
            // Reads the status_bar_height id from the platform's internal dimen class by
            // reflection, then resolves it to pixels; any failure prints the stack trace and
            // leaves 0.
            c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    static final class AscendingIntegerComparator implements Comparator<Integer> {

        @Override
        public int compare(final Integer left, final Integer right) {
            // A null argument fails on unboxing; otherwise returns -1, 0 or 1 for ascending order.
            if (left < right) {
                return -1;
            } else if (left.equals(right)) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * view and maxLine must be set before the listener receives a layout pass.
     */
    static final class MaxLineEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        TextView view;//这个view就是需要监听的TextView
        int maxLine;//最大显示行数
        //这个方法会在重新布局时候回调，比如setText(),setTextSize()等使得布局方式发生变化

        @Override
        public void onGlobalLayout() {
            if (view.getLineCount() > maxLine) { //初始化真实行数大于最大显示行数
                // maxLine must be at least 1. Up to the last three characters of the last visible line make
                // room for "...".
                int lineEndIndex = view.getLayout().getLineEnd(maxLine - 1);
                // Example: with maxLine 2 and the second line ending at index 40, the first 37
                // characters are kept and ... is added; setText then triggers another layout pass.
                CharSequence text = view.getText().subSequence(0, Math.max(0, lineEndIndex - 3)) + "...";
                view.setText(text);
            }
        }
    }
}
