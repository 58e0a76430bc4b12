/*
 * Encrypts byte arrays with Triple-DES in CBC mode. One random key is created lazily and shared by
 * every call in the process, and each call draws its own random IV. The IV is prepended to the
 * ciphertext, so the output carries everything except the key.
 */
package com.baidu.tuan.core.util;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import javax.crypto.SecretKeyFactory;

/**
 * Triple-DES encryption of the statistics kept on the device, under a key made for this
 * install and kept in memory for the life of the process: each result carries its IV first.
 */
public final class DESedeEncryptor {

    /**
     * Created on first use and kept for the rest of the process, so every encrypt call in one
     * process uses the same key.
     */
    private static SecretKey key;

    private DESedeEncryptor() {
    }

    /**
     * Synchronized so that two threads arriving first together do not each create a different key.
     */
    private static synchronized SecretKey key() throws GeneralSecurityException {
        if (key == null) {
            // DESedeKeySpec needs 24 bytes, three 8-byte DES keys, and all of them come from
            // SecureRandom.
            byte[] material = new byte[24];
            new SecureRandom().nextBytes(material);
            key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(material));
        }
        return key;
    }

    /**
     * The data encrypted, its 8-byte IV in front; null when encryption is not available.
     */
    public static byte[] encrypt(byte[] data) {
        try {
            // A fresh random 8-byte IV on each call, matching the DES block size, so encrypting
            // the same data twice gives different output.
            byte[] iv = new byte[8];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            // Example: 10 bytes of data pad to 16 bytes of ciphertext, so the result is 8 + 16 =
            // 24 bytes.
            byte[] result = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, result, 0, iv.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            // Any cipher or key failure becomes null, so callers must check for null before using
            // the result.
            return null;
        }
    }
}
