/*
 * Encrypts and decrypts strings with triple DES in CBC mode and a fixed IV, carrying ciphertext as
 * Base64 text and plaintext as UTF-8. The key string becomes bytes through the platform default
 * charset. filter strips line breaks from text.
 */
package com.baidu.hybrid.env;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 *  desede加密工具类
 */
public class DesUtil {

    public static final String DEFAULT_KEY = "YOUR_DES_KEY_PLACEHOLDER";

    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    private static final String IV = "01234567";

    private static final String ENCODING = "utf-8";

    /**
     * Output uses NO_WRAP, so the Base64 string has no line breaks and can be given to decode
     * unchanged with the same key.
     */
    public static String encode(String src, String key) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] bytes = cipher.doFinal(src.getBytes(ENCODING));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Throws when the text is not valid Base64 or when the padding fails its check after
     * decryption, which a wrong key usually causes.
     */
    public static String decode(String secret, String key) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        // key的长度不能够小于24位
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        byte[] base64decodeBytes = Base64.decode(secret, Base64.DEFAULT);
        byte[] bytes = cipher.doFinal(base64decodeBytes);
        return new String(bytes, ENCODING);
    }

    /**
     * Drops every carriage return and line feed and keeps all other characters in order; for
     * example "ab\r\ncd" becomes "abcd".
     */
    public static String filter(String input) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            CharSequence subSeq = input.subSequence(i, i + 1);
            char c = input.charAt(i);
            if (c != '\n' && c != '\r') {
                sb.append(subSeq);
            }
        }
        return new String(sb);
    }
}
