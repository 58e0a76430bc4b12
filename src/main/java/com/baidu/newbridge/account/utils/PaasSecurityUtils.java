/*
 * Runs the RSA and AES steps that fetch a per-account key. fetchSecurityKey makes a fresh AES key
 * and sends it to the account repository, RSA-encrypted and hex-encoded. It then AES-decrypts the
 * returned key with that same AES key and passes the result to the callback. rsaEncryptWithKey
 * later encrypts text with a supplied public key and hex-encodes the result, and the decrypt
 * helpers undo the hex and RSA steps with a PKCS#8 private key.
 */
package com.baidu.newbridge.account.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.utils.security.AESUtil;
import com.baidu.newbridge.utils.security.RSAUtil;
import com.baidu.newbridge.utils.security.Util;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Hex;

public class PaasSecurityUtils {

    /**
     * Shared between fetchSecurityKey and its response callback. It always holds the key of the
     * latest fetch, and the callback reads it only when the reply arrives.
     */
    private static String aesKey;

    private static String generateAesKey() {
        return Util.generateUuid();
    }

    /**
     * rsaEncrypt+Hex
     */
    private static String rsaEncryptHex(String str) {
        // Returns "" when RSA yields an empty array or throws. Otherwise each byte becomes two
        // lowercase hex digits, so 128 encrypted bytes give a 256-character string.
        String before = "";
        try {
            byte[] rsaByte = RSAUtil.encryptWithDefaultKey(str);
            if (rsaByte.length == 0) {
                return "";
            }
            before = new String(Hex.encodeHex(rsaByte));
            return before;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return before;
    }

    public static void fetchSecurityKey(final String account, final SecurityKeyCallBack callBack) {
        // The key is stored before the request goes out, so the callback can decrypt the reply
        // with it.
        aesKey = generateAesKey();
        AccountRepository.getInstance().getSecuritykey(account, account,
                rsaEncryptHex(aesKey), new AccountSource.SecuritykeyLoadCallback() {
                    @Override
                    public void onDataFinish(String securitykey) {
                        // The server's reply is AES-encrypted under the key sent with the request,
                        // so decrypting it yields the plain key the caller needs.
                        String passwordKey = AESUtil.decryptAES(aesKey, securitykey);
                        if (callBack != null) {
                            callBack.onSuccess(passwordKey);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String errorMsg) {
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }
                });
    }

    public static String rsaDecryptHex(String msg) throws Exception {
        Hex hex = new Hex();
        // Each pair of hex characters becomes one byte before RSA decryption. A string of odd
        // length makes Hex.decode throw.
        byte[] hexContent = hex.decode(msg.getBytes());
        String after = new String(decrypt(hexContent, "YOUR_RSA_PRIVATE_KEY"));
        return after;
    }

    public static PrivateKey loadPrivateKey(String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The key text is expected to be Base64 of a PKCS#8-encoded RSA private key. Any other
        // encoding fails in generatePrivate with InvalidKeySpecException.
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey genPrivate = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        return genPrivate;
    }

    public static byte[] decrypt(byte[] content, String privateKey) throws Exception {
        PrivateKey prikey = loadPrivateKey(privateKey);
        // PKCS#1 v1.5 padding must match the padding used to encrypt, or doFinal throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, prikey);

        byte[] decryptedData = cipher.doFinal(content);
        return decryptedData;
    }

    public static String rsaEncryptWithKey(String p, String publicKey) {
        // Without a public key nothing is encrypted and "" is returned. Encryption failures also
        // end in "", since the exception is only printed.
        if (TextUtils.isEmpty(publicKey)) {
            return "";
        }
        String after = "";
        try {
            byte[] rsaByte = RSAUtil.encrypt(p, publicKey);
            if (rsaByte.length == 0) {
                return "";
            }
            after = new String(Hex.encodeHex(rsaByte));
            return after;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return after;
    }

    public interface SecurityKeyCallBack {
        void onSuccess(String key);

        void onFail();
    }
}
