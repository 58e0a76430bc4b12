/*
 * Turns a seed into an AES key and encrypts with it, either raw bytes or UTF-8 strings whose
 * ciphertext travels as uppercase hex. The string methods wrap the byte methods: encrypt goes
 * text, UTF-8 bytes, cipher, hex, and decrypt reverses that through toByte. Each call builds a
 * fresh Cipher, so calls share no state.
 */
package com.baidu.blink.utils.coder;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helper: a 128-bit key derived from a seed, and encryption to and from hex text.
 */
public class AES {

    private static final String ALGORITHM = "AES";
    private static final String HEX = "0123456789ABCDEF";

    /**
     * A 16-byte key derived from the seed (the first half of its SHA-256 digest), so the same
     * seed always gives the same key.
     */
    public static byte[] getRawKey(byte[] seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
        byte[] key = new byte[16];
        System.arraycopy(digest, 0, key, 0, key.length);
        return key;
    }

    public static String encrypt(byte[] rawKey, String cleartext) throws Exception {
        return toHex(encrypt(rawKey, cleartext.getBytes("UTF-8")));
    }

    public static String decrypt(byte[] rawKey, String encrypted) throws Exception {
        return new String(decrypt(rawKey, toByte(encrypted)), "UTF-8");
    }

    public static byte[] encrypt(byte[] rawKey, byte[] clear) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rawKey, ALGORITHM));
        return cipher.doFinal(clear);
    }

    public static byte[] decrypt(byte[] rawKey, byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, ALGORITHM));
        return cipher.doFinal(encrypted);
    }

    /**
     * Hex text (two digits a byte) to bytes.
     */
    public static byte[] toByte(String hexString) {
        // An odd-length string loses its last digit, since len rounds down; a non-hex pair throws
        // NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt gives 0 to 255 and the cast wraps the upper half, e.g. "FF" gives 255,
            // stored as -1.
            result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b : buf) {
            // Masking after the shift undoes sign extension: for -1 (0xFF) the high nibble is 15,
            // so the pair is "FF".
            result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return result.toString();
    }
}
