/*
 * Records and checks MD5 digests of the installed dex file and of one file from the
 * optimized-output directory, in a private SharedPreferences store named ultranet-dex.
 * saveChecksums is run after a fresh install and injection. verifyChecksums is run on later starts
 * and throws DexVerifyException on any missing file or mismatch, so the caller reinstalls. Both
 * methods pick the opt file through findDexFile, so they hash the same file only while the
 * directory contents stay the same.
 */
package com.baidu.ultranet.dynamic.dex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.ultranet.utils.HashUtils;

import java.io.File;

/**
 * 校验dex与opt文件的有效性
 */
public final class DexChecksums {
    private final Context context;

    private final SharedPreferences prefs;

    public DexChecksums(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("ultranet-dex", Context.MODE_PRIVATE);
    }

    /**
     * 搜索文件，对于有多个文件的目录，优先发现非空文件
     *
     * @param directory 需要搜索的目录
     * @return 搜索到的文件
     */
    private static File findDexFile(File directory) {
        // Returns the only entry when the directory holds exactly one, even if it is empty.
        // Otherwise it returns the first non-empty entry in listFiles order. It returns null for a
        // null, unreadable or empty directory, or when every one of several entries is empty. For
        // example, [a (0 bytes), b (40 KB)] yields b.
        if (directory != null) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                if (files.length == 1) {
                    return files[0];
                } else {
                    for (File file : files) {
                        if (file.length() != 0) {
                            return file;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 记录dex文件的和opt文件总和
     */
    public final void saveChecksums(File dexFile, File optDir) {
        SharedPreferences.Editor editor = prefs.edit();
        // A missing dex file writes nothing, so any previously stored dex digest stays in place.
        if (dexFile != null && dexFile.exists()) {
            editor.putString("dex-check-sum", HashUtils.md5(dexFile));
        }
        File optFile = findDexFile(optDir);
        // With no opt file found, the stored opt digest is left unchanged as well.
        if (optFile != null) {
            editor.putString("opt-check-sum", HashUtils.md5(optFile));
        }
        // apply writes to disk asynchronously, but the new values are visible through prefs
        // immediately.
        editor.apply();
    }

    /**
     * 校验dex文件与opt文件的总和是否正确
     */
    public final void verifyChecksums(File dexFile, File optDir) throws DexVerifyException {
        // A missing dex file counts as a verification failure, which the caller treats as the
        // signal to install.
        if (dexFile == null || !dexFile.exists()) {
            throw new DexVerifyException("dex file isn't installed yet.");
        }
        String checksum = HashUtils.md5(dexFile);
        if (TextUtils.isEmpty(checksum)) {
            throw new DexVerifyException("dex file check sum generate fail.");
        } else {
            String md5 = prefs.getString("dex-check-sum", "");
            // The comparison ignores case, so upper- and lower-case hex digests of the same bytes
            // match.
            if (!checksum.equalsIgnoreCase(md5)) {
                throw new DexVerifyException("dex file check sum not equal: " + checksum + " != " + md5);
            }
        }
        File optFile = findDexFile(optDir);
        // When the opt directory yields no file, the opt check is skipped and the dex digest alone
        // decides.
        if (optFile != null) {
            checksum = HashUtils.md5(optFile);
            if (TextUtils.isEmpty(checksum)) {
                throw new DexVerifyException("opt file check sum generate fail.");
            } else {
                String md5 = prefs.getString("opt-check-sum", "");
                if (!checksum.equalsIgnoreCase(md5)) {
                    throw new DexVerifyException("opt check sum not equal: " + checksum + " != " + md5);
                }
            }
        }
    }
}
