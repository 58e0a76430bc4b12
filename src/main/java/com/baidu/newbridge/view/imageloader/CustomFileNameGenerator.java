package com.baidu.newbridge.view.imageloader;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A storage name that is already a plain file name (letters, digits, '.', '_', '-') is kept as it
 * is, so the app can find the file of a name it stored itself; any other address (a URL) becomes
 * the MD5 of it in hexadecimal.
 */
public class CustomFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        if (imageUri.matches("[A-Za-z0-9._-]{1,120}")) {
            return imageUri;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(imageUri.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
