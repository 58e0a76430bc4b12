/*
 * Turns a hex string of AES/CBC ciphertext back into text, using the raw bytes of a key string and
 * a fixed IV; any failure yields null.
 */
package com.baidu.newbridge.utils.security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

public class AESUtil {

    public static String decryptAES(String varifyKey, String content) {
        try {
            byte[] raw = varifyKey.getBytes();
            // Hex input must be an even number of valid hex digits, otherwise decodeHex throws and
            // the method prints the trace and returns null.
            byte[] encrypted = Hex.decodeHex(content.toCharArray());
            byte[] iv = Hex.decodeHex("00000000000000000000000000000000".toCharArray());
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "RSA");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] original = cipher.doFinal(encrypted);
            String originalString = new String(original);
            return originalString;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
