/*
 * Encrypts and decrypts bytes with DES under a key made from a string's UTF-8 bytes. Both
 * directions build a fresh Cipher and key on each call. They differ on failure: desCrypto prints
 * the error and returns null, while decrypt throws it to the caller.
 */
package com.baidu.blink.utils.coder;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of locally stored secrets (the saved password).
 */
public class DESCoder {

    /**
     * Key of the local password store; DES uses its first 8 bytes.
     */
    public static final String DES_KEY = "blinkusr";

    private static final String ALGORITHM = "DES";

    public static byte[] desCrypto(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new SecureRandom());
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new SecureRandom());
        return cipher.doFinal(data);
    }

    private static SecretKey secretKey(String key) throws Exception {
        // DESKeySpec needs at least 8 key bytes and throws InvalidKeyException on fewer.
        DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }
}
