/*
 * Encrypts with an RSA public key built into the code and provides Base64 helpers that use
 * java.util.Base64 from API 26 and android.util.Base64 below it. TokenUtil uses the key both to
 * wrap AES keys and to verify signed replies.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * RSA 加密与 Base64 编解码工具
 */

public class RsaUtil {



    private static String stripWhitespace(String input) {
        if(input == null){
            return "";
        }
        // Android's DEFAULT encoding inserts line breaks, so all whitespace is removed to give
        // both branches the same single-line output.
        return Pattern.compile("\t|\r|\n|\\s*").matcher(input).replaceAll("");
    }

    public static PublicKey publicKey() throws Exception {
        // 生成公钥
        String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDR30GZaEyPxKjc71MJ4uujyI1eMEs5i5LSMvDbjrQ44H3VjygOeAh5yK0jLCjDhfkWH+JzxOsqaaBya2t+umFKhF8klaX2iSDfcPAgbpZOSX2V1XF+wRLfXS1qrHG695QrVLCrez5lZo5YylHaC5N5+5hs8aa9Y0Z48jfn+wUtwwIDAQAB";

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodeBase64(publicKeyString));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }

    public static byte[] encryptRsa(byte[] dataBytes, PublicKey key)
            throws Exception {
        if (key == null) {
            return new byte[0];
        }
        // PKCS#1 v1.5 padding accepts at most the modulus length minus 11 bytes; longer input
        // makes doFinal throw.
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaCipher.init(Cipher.ENCRYPT_MODE, key);
        return rsaCipher.doFinal(dataBytes);
    }


    public static String encodeBase64(byte[] data) {
        if(data == null){
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return stripWhitespace(Base64.getEncoder().encodeToString(data));
        } else {
            String encode = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
            return stripWhitespace(encode);
        }
    }

    public static byte[] decodeBase64(String str) {
        // Null or empty input gives an empty array. On API 26 and above, the basic java.util
        // decoder throws on line breaks or on characters outside the alphabet, so input must be
        // single-line, as encodeBase64 produces.
        if(TextUtils.isEmpty(str)){
            return new byte[0];
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getDecoder().decode(str);
        } else {
            return android.util.Base64.decode(str.getBytes(), android.util.Base64.DEFAULT);
        }
    }
}
