/*
 * Static helpers for the login flow: random ids, Base64 image decoding, TLS socket factories, and
 * two password-encryption paths that chain XOR masking, AES and RSA through AESUtil and RSAUtil.
 * The crypto methods catch every exception, print its trace and return "", so callers get an empty
 * string on any failure; decodeBase64Bitmap returns null instead.
 */
package com.baidu.crm.lib.account.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;

import com.baidu.crm.lib.account.security.AESUtil;
import com.baidu.crm.lib.account.security.RSAUtil;
import com.baidu.sofire.xclient.privacycontrol.lib.DeviceIdHelper;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Hex;

public class Util {

  /**
   * Yields 32 lowercase hex characters: a random UUID with its four hyphens removed.
   */
  public static String generateUuid() {
    return UUID.randomUUID().toString().replace("-", "");
  }

  public static Bitmap decodeBase64Bitmap(String base64String) {
    Bitmap bitmap = null;
    try {
      // Returns null both when the Base64 text is malformed, since the exception is caught, and
      // when the bytes are no decodable image, since decodeByteArray then returns null.
      byte[] decodedString = Base64.decode(base64String, Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  public static String decryptRsaHex(String privateKey, String rsaText) {
    try {
      byte[] bytes = RSAUtil.decryptRaw(rsaText, privateKey);
      return new String(Hex.encodeHex(bytes));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String encryptPassword(String password, String publicKey, RSAPublicKey rsaPublicKey, String aesKey) {
    try {
      // Masks the password char by char with publicKey and writes hex, e.g. 'a' (0x61) against 'b'
      // (0x62) gives "03"; a publicKey shorter than the password makes charAt throw, so "" is
      // returned.
      String identifyChallenge = xorToHex(password, publicKey);
      byte[] identifyEnc = AESUtil.encryptZeroPaddedHexKey(identifyChallenge, aesKey);
      // RSA encrypts the ASCII bytes of the lowercase hex form of the AES output, not the AES
      // bytes themselves, so its input is twice the ciphertext length.
      byte[] bytes = RSAUtil.encryptRawBlocks(rsaPublicKey, (new String(Hex.encodeHex(identifyEnc)).getBytes()));
      return new String(Hex.encodeHex(bytes));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String toHexString(byte[] b) {
    String str = "";
    for (int i = 0; i < b.length; i++) {
      // Uppercase, high nibble first, e.g. byte 0x3A gives "3A"; Hex.encodeHex elsewhere in this
      // class gives lowercase.
      str = str + "0123456789ABCDEF".charAt((b[i] & 0xF0) >> 4) + String.valueOf("0123456789ABCDEF".charAt((b[i] & 0xF)));
    }
    return str;
  }

  public static String encryptCredentials(final String cid, final String credentials, RSAPublicKey publicKey, String orginPass) {
    try {
      // 由cid解码enckey
      String encKey = Util.xorDecode(cid, credentials);
      // 用AES加密
      // 密码长度补齐为16的倍数
      int len = orginPass.length();
      // Rounds the length up to the next multiple of 16 with NUL chars, e.g. 20 becomes 32 with 12
      // NULs; lengths 16 and 0 are left as they are.
      if (len % 16 != 0) {
        len = len + 16 - len % 16;
        orginPass = Util.padRight(orginPass, len);
      }
      byte[] aesBytes = AESUtil.encryptAesNoPadding(encKey, orginPass);
      // 用RSA加密
      String aesPasswd = toHexString(aesBytes);
      // 填充至128位
      aesPasswd = padRight(aesPasswd, 128);
      byte[] raw = aesPasswd.getBytes();
      byte[] rsaBytes = RSAUtil.encryptRawEcb(publicKey, raw);
      return toHexString(rsaBytes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String padRight(String src, int len) {
    int length = 0;
    int temp = 0;
    length = src.length(); //原来字符长度
    temp = len - length;   //还需要补的字符数
    // If len is not above the current length the loop never runs and src comes back unchanged.
    for (int i = 0; i < temp; i++) {
      src += "\0";
    }
    return src;
  }

  private static String xorToHex(String publicKey, String text) {
    String identifyChallenge = "";
    for (int i = 0; i < publicKey.length(); i++) {
      char ch = publicKey.charAt(i);
      // i indexes both strings, so text must be at least as long as the first argument; an XOR
      // above 0xFF yields more than two hex digits for that char.
      int idx = ((ch) ^ text.charAt(i));
      String hexstr = Integer.toHexString(idx);
      identifyChallenge += hexstr.length() > 1 ? hexstr : "0" + hexstr;
    }
    return identifyChallenge;
  }

  private static String xorDecode(String ns, String arg) {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    int j = 0;
    for (int s = arg.length(); i < s; j++) {
      int c = 0;
      // Positions past the end of ns are XORed with 0 and copied unchanged; the output always has
      // arg's length.
      if (j < ns.length()) {
        c = ns.charAt(j);
      }
      sb.append((char) (arg.charAt(i) ^ c));
      i++;
    }
    return sb.toString();
  }

  /**
   * 获取安卓ID
   *
   * @return Android ID
   */
  public static String getDeviceId(Context context) {
    String uuid = null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      uuid = DeviceIdHelper.a(context.getContentResolver(), "android_id");
    } else {
      uuid = DeviceIdHelper.a(context.getContentResolver(), "android_id");
    }
    return uuid;
  }

  /**
   * Trusts every certificate: only for the offline environments, whose hosts carry certificates of
   * their own.
   */
  public static synchronized SSLSocketFactory createTrustAllSocketFactory() {
    try {
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(null, new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
          return new X509Certificate[0];
        }
      }}, null);
      return ctx.getSocketFactory();
    } catch (GeneralSecurityException ex) {
      throw new AssertionError();
    }
  }

  public static synchronized SSLSocketFactory createSslSocketFactory() {
    try {
      SSLContext ctx = SSLContext.getInstance("TLS");
      // 使用系统默认的证书校验
      ctx.init(null, null, null);
      return ctx.getSocketFactory();
    } catch (GeneralSecurityException ex) {
      // Any GeneralSecurityException surfaces as an AssertionError with no message or cause.
      throw new AssertionError();
    }
  }
}
