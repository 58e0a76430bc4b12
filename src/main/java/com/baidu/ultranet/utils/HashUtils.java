/*
 * Computes a file's MD5 as a hex string by streaming it through MessageDigest in 8 KB chunks, so a
 * large file is never held in memory whole.
 */
package com.baidu.ultranet.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * The MD5 of the file in lower-case hex, or null when it can't be read.
     */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            // The digest is fetched before the file is opened, so nothing is open if the algorithm
            // is missing; closeQuietly in finally then receives null and does nothing.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes exactly two digits, high nibble first. 0x0A gives "0a"; -13
                // (0xF3) sign-extends on the shift, but the mask keeps 15, giving "f3". An MD5 is
                // therefore always 32 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
