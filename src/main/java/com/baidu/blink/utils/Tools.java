package com.baidu.blink.utils;

import java.util.Random;

/**
 * The IM library's tools: the app's {@link com.baidu.newbridge.utils.Tools} (MD5, empty checks,
 * number parsing) plus the connection name a login registers under.
 */
public class Tools extends com.baidu.newbridge.utils.Tools {

    private static final String CONN_NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final int CONN_NAME_LENGTH = 32;

    /**
     * A new random connection name: 32 lower-case letters and digits.
     */
    public static String getRandomConnName() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(CONN_NAME_LENGTH);
        for (int i = 0; i < CONN_NAME_LENGTH; i++) {
            sb.append(CONN_NAME_CHARS.charAt(random.nextInt(CONN_NAME_CHARS.length())));
        }
        return sb.toString();
    }
}
