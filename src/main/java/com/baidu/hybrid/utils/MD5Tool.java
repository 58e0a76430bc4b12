/*
 * Computes the MD5 digest of a byte array or of a file's contents and returns it as 32 lowercase
 * hex characters; any exception yields null.
 */
package com.baidu.hybrid.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class MD5Tool {
    public static String md5(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] byteArray = messageDigest.digest();
            return byteArrayToHexString(byteArray);
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(File file) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            // The file is read in 4096-byte chunks, so it is hashed without being loaded whole;
            // only the count bytes actually read are fed to the digest.
            while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                messageDigest.update(buffer, 0, count);
            }
            inputStream.close();
            byte[] byteArray = messageDigest.digest();
            return byteArrayToHexString(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byteArrayToHexString(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            sb.append(byteToHexString(byteArray[i]));
        }
        return sb.toString();
    }

    private static String byteToHexString(byte b) {
        String[] mbyDigHexDigits = { "0", "1", "2", "3", "4", "5", "6", "7",
                "8", "9", "a", "b", "c", "d", "e", "f" };
        // Bytes are signed, so negative values are shifted into 0..255; for example, -1 becomes
        // 255, which gives "f" and "f".
        int n = b;
        if (b < 0)
            n = b + 256;
        // The high nibble comes first, then the low one, so every byte gives exactly two
        // characters and leading zeros are kept (0x0a becomes "0a").
        int d1 = n >> 4;
        int d2 = n & 0xf;
        return mbyDigHexDigits[d1] + mbyDigHexDigits[d2];
    }
}
