/*
 * Produces random 128-bit AES keys as Base64 text and encrypts bytes with AES/CBC/PKCS7Padding.
 * TokenUtil.buildToken generates a key, turns it back into a SecretKey with toSecretKey and
 * encrypts with it.
 */
package app.core;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * AES 加密工具
 */
public class AesCrypto {


    static {
        // Registering BouncyCastle when the class loads ensures that a provider accepts the
        // PKCS7Padding transformation name used in encrypt.
        Security.addProvider( new BouncyCastleProvider());
    }

    public static String generateKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey secretKey = keyGenerator.generateKey();
        return RsaUtil.encodeBase64(secretKey.getEncoded());
    }

    public static byte[] encrypt(byte[] dataBytes, SecretKey secretKey) throws Exception {
        // A null key yields an empty array rather than an exception.
        if (secretKey == null) {
            return new byte[0];
        }
        IvParameterSpec iv = new IvParameterSpec("1111111111111111".getBytes());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

        return cipher.doFinal(dataBytes);
    }

    public static SecretKey toSecretKey(String base64SecretKey) throws Exception {
        // An empty string decodes to zero bytes, which SecretKeySpec rejects with
        // IllegalArgumentException.
        SecretKey secretKey = new SecretKeySpec(RsaUtil.decodeBase64(base64SecretKey), "AES");
        return secretKey;

    }
}
