/*
 * Computes MD5 digests of a byte array or of a file's content and returns them as 32-character
 * lowercase hex. Any exception, such as a null input or an unreadable file, makes the method
 * return null instead.
 */
package com.baidu.tuan.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Tool {

    private final static String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e",
            "f" };

    public static String md5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
            byte[] digest = md.digest();
            return byteArrayToHexString(digest);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(File fi) {
        String resultString = null;
        try {
            FileInputStream fis = null;
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            fis = new FileInputStream(fi);
            byte[] buffer = new byte[4096];
            int tmp = 0;
            // Reads in 4096-byte chunks and hashes only the tmp bytes actually read, so a large
            // file is never held in memory all at once.
            while ((tmp = fis.read(buffer, 0, buffer.length)) != -1) {
                md.update(buffer, 0, tmp);

            }
            fis.close();
            byte[] digest = md.digest();
            resultString = byteArrayToHexString(digest);
        } catch (Exception e) {
            resultString = null;
        }
        return resultString;

    }

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Maps the signed byte to 0..255; e.g. -1 becomes 255, giving d1=15 and d2=15, so "ff". 10
        // gives "0a", keeping the leading zero so every byte becomes exactly two chars.
        int n = b;
        if (n < 0)
            n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

}
