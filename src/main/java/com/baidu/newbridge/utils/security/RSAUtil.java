/*
 * Encrypts text with an RSA public key and PKCS#1 padding, splitting the input into chunks so text
 * longer than one RSA block can be encrypted. getPublicKey decodes a Base64 X.509 key, encrypt
 * runs the content through the cipher chunk by chunk, and encryptWithDefaultKey supplies the
 * embedded key. The output is the encrypted blocks joined end to end.
 */
package com.baidu.newbridge.utils.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    private static String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm+uXAByIMI85MoEvVwK8nENti/3dg/MbeoWuv\n" +
        "u0V1FIlgQD94B7p6NzOXzHdJQvbvTMcePa1qlg43U5CFZaT5ONqp1qxK0PqUYqiL/OT2xCO//joX\n" +
        "z18oD+qUni9kpnwX0ze8zXIdPINAgQcZVh9iSoG34RmhcwbujxMEWooBbwIDAQAB";
    private static String publicExponent = "010001";
    private static String modulusHex = "b93db4579a4bb3e1d635997a57f57b8f054ab37397ed7a4485eeaa85fbe08cf71921ef91c28b5a38ac82e74a6978968d6b500e72b7b4abda928cc5d69a40c04727dcbdf0a2d868d288e9a054deee61773973bb0e044c0fc5bad6a280b1f75660fd029c2219948a35135e212e9c80d90178d365760ab14ce1441f13e2d959ac79";


    /**
     * 分段加密
     */
    public static byte[] encryptWithDefaultKey(String content) throws Exception{
        return encrypt(content,publicKeyBase64);
    }

    /**
     * 分段加密
     */
    public static byte[] encrypt(String content, String publicKeyBase64) {
        try {
            byte[] data = content.getBytes();
            PublicKey publicKey = getPublicKey(publicKeyBase64);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // With PKCS#1 v1.5 padding one block holds the key length in bytes minus 11, and 117
            // is that limit for a 1024-bit key.
            int blockSize = 117;
            int inputLen = data.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each pass encrypts at most blockSize bytes with its own doFinal and appends the
            // block. For 200 bytes the passes start at 0 and 117 with lengths 117 and 83. offSet
            // then becomes 234 and the loop ends. Empty content never enters the loop and gives an
            // empty array.
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > blockSize) {
                    cache = cipher.doFinal(data, offSet, blockSize);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * blockSize;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return encryptedData;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[]{};
        }
    }

    public static PublicKey getPublicKey(String publicKeyBase64) throws Exception {
        byte[] publicKeyByte = Base64.decode(publicKeyBase64, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

}
