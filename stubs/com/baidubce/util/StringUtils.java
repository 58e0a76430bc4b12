// Stand-in for the BCE SDK's com.baidubce.util.StringUtils: the one string check the app calls.
package com.baidubce.util;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
