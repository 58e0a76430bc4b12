package com.baidu.newbridge.utils.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES of short texts (the voice file tokens), written as URL-safe Base64.
 */
public class TripleDESCoder {

    private static final String ALGORITHM = "DESede";

    /**
     * The text encrypted with a 24-byte key derived from the given key (its MD5 digest, the first
     * 8 bytes repeated after it).
     */
    public static String encryptString(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(encrypted);
    }

    public static String decryptString(String key, String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
        byte[] plain = cipher.doFinal(java.util.Base64.getUrlDecoder().decode(encrypted));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKey secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] keyBytes = Arrays.copyOf(digest, 24);
        System.arraycopy(digest, 0, keyBytes, 16, 8);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
    }
}
