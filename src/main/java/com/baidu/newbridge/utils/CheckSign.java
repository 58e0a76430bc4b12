/*
 * Checks the app's own signing certificate by taking the MD5 of the first signature as lowercase
 * hex and comparing it, ignoring case, with a stored hex digest.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CheckSign {

    /**
     * Expected signature digest as uppercase hex; the comparison ignores case.
     */
    private String  mSignMd5 = "D1AF4A0AE0C686ABD2A1B262C23F8F2B".toString();

    private String md5Hex(byte[] src) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(src);
            byte[] md5Digest = messageDigest.digest();
            for (int i = 0; i < md5Digest.length; ++i) {
                // Pads single-digit bytes with a leading zero so every byte gives two characters
                // (0x0a → "0a"), 32 characters in all.
                if (Integer.toHexString(0xFF & md5Digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & md5Digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & md5Digest[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Get the MD5 of the apk signature
     */
    private String getSignatureMd5(Activity context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; any others are ignored.
            Signature sign = info.signatures[0];// signatures
            byte[] bs = sign.toByteArray();
            return md5Hex(bs);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A package lookup failure yields "", so checkSignature returns false.
        return "";
    }

    /**
     * Check apk signature
     */
    public boolean checkSignature(Activity activity) {
        String sign = getSignatureMd5(activity);
        if (mSignMd5.equalsIgnoreCase(sign)) {
            return true;
        } else {
            return false;
        }
    }

}
