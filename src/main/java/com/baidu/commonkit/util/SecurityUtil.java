package com.baidu.commonkit.util;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used as keys and tokens.
 */
public class SecurityUtil {

    /**
     * Lowercase hex MD5 of the UTF-8 text; null gives null.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One-way form of the text for keys that must not show it, e.g. per-user preference keys.
     */
    public static String encrypt(String text) throws Exception {
        return hash(text);
    }

    /**
     * The object key of a file URL in object storage: its path without the leading slash, so
     * "https://host/bucket/a/b.pdf" gives "bucket/a/b.pdf". An empty URL gives "".
     */
    public static String getBosKey(String fileUrl) {
        if (TextUtils.isEmpty(fileUrl)) {
            return "";
        }
        String path = Uri.parse(fileUrl).getPath();
        if (path == null) {
            return "";
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
