/*
 * Static helpers for a main-process check against the running process list and for a symmetric AES
 * round trip. In that round trip localEncrypt and localDecrypt share one key and IV, both derived
 * by cipher from this class's name.
 */
package com.baidu.sofire.ac;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Process checks and the local encryption of what the SDK keeps on disk.
 */
public class PCMH {

    /** True in the process whose name is the package name, and when the process list is unknown. */
    public static boolean isMainProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // Without the activity service or a process list, the check assumes the main process.
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Secondary processes carry names such as package:suffix, which differ from the
                // package name, so they answer false.
                return context.getPackageName().equals(info.processName);
            }
        }
        // A current pid missing from the list also counts as the main process.
        return true;
    }

    /** AES-CBC under the SDK's local key, Base64 without line breaks. */
    public static String localEncrypt(String plain) throws Exception {
        // The UTF-8 bytes are encrypted, then Base64-encoded; a null plain throws
        // NullPointerException.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The inverse of {@link #localEncrypt}. */
    public static String localDecrypt(String encrypted) throws Exception {
        // Input that is not valid Base64 throws IllegalArgumentException before any decryption.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // The 32-byte SHA-256 digest of the fully qualified class name supplies both halves: bytes
        // 0 to 15 the AES-128 key and bytes 16 to 31 the IV. Renaming or moving the class changes
        // both and leaves earlier ciphertext undecryptable.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(PCMH.class.getName().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(digest, 16, 16));
        return cipher;
    }
}
