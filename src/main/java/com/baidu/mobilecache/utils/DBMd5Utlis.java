/*
 * Hashes a string with MD5 and hex-encodes it, so any key maps to a name of the same length.
 */
package com.baidu.mobilecache.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a cache key into the fixed-length name used for its row and file: the lowercase hex MD5
 * of the key's UTF-8 bytes, 32 characters. A null key gives null.
 */
public class DBMd5Utlis {

    public static String md5Decode(String key) {
        if (key == null) {
            return null;
        }
        try {
            // Encoding with UTF-8 makes the result independent of the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits. The mask after the shift drops sign extension,
                // so byte -1 (0xff) gives "f" then "f". Character.forDigit yields lowercase
                // letters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
