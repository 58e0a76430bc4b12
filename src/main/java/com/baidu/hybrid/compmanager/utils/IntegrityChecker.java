/*
 * Records and verifies a fingerprint of a component's install directory so that changes to its
 * contents can be detected. generateFingerprint replaces the dcpscompfingerprint file in the
 * install directory with NativeTool.fileMd5 of that directory. check later recomputes the value
 * and compares it with the stored text. A directory with no fingerprint file passes check, so
 * verification only has effect after generateFingerprint has run.
 */
package com.baidu.hybrid.compmanager.utils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.sync.AssembleError;
import com.baidu.hybrid.compmanager.sync.AssemblerException;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 用于进行组件完整性校验
 */
public class IntegrityChecker {

    private static final String TAG = "comp_integrity";

    /**
     * Any existing fingerprint is deleted first so that createNewFile can succeed; if creation
     * still returns false, nothing is written and no error is raised.
     */
    public static void generateFingerprint(Component comp) {
        File dir = new File(comp.getInstallDir());
        File finger = new File(dir, "dcpscompfingerprint");

        if (finger.exists()) {
            FileUtils.deleteFile(finger);
        }

        FileOutputStream fos = null;
        try {
            if (finger.createNewFile()) {
                // The digest is computed after the empty fingerprint file has been created inside
                // the directory being hashed.
                String newFinger = NativeTool.fileMd5(dir.getAbsolutePath());
                Log.d(TAG, "generateFingerprint:" + newFinger);
                fos = new FileOutputStream(finger);
                // getBytes uses the platform default charset, matching the new String(...) decode
                // in check.
                fos.write(newFinger.getBytes());
                fos.flush();
                fos.close();
            }

        } catch (Throwable e) {
            // 生成失败时删除不完整的指纹文件
            if (finger.exists()) {
                finger.delete();
            }
        } finally {
            StreamUtils.closeQuietly(fos);
        }
    }

    /**
     * The install directory must exist and comp.validate() must pass before fingerprints are
     * compared; a fingerprint mismatch comes back as false rather than as an exception.
     */
    public static boolean check(Component comp) {
        File dir = new File(comp.getInstallDir());
        boolean checkResult = dir.exists() && comp.validate();
        if (!checkResult) {
            return false;
        }
        try {
            return check(dir);
        } catch (AssemblerException e) {
            return false;
        }
    }

    public static boolean check(File dir) throws AssemblerException {
        File fingerprint = new File(dir, "dcpscompfingerprint");
        if (!dir.exists()) {
            return false;
        } else if (!fingerprint.exists() || !fingerprint.isFile()) {
            //没有指纹文件时直接放行
            return true;
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {

            fis = new FileInputStream(fingerprint);
            byte[] buffer = new byte[1024];

            int len = -1;
            baos = new ByteArrayOutputStream();
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // The whole file is read into memory and compared as text with the freshly computed
            // value; nothing is trimmed, so any extra byte makes the two differ.
            String oldFingerprint = new String(baos.toByteArray());
            String newFingerprint = NativeTool.fileMd5(dir.getAbsolutePath());

            if (!oldFingerprint.equals(newFingerprint)) {
                Log.d(TAG, "fingerprint error: old:" + oldFingerprint + " new:" + newFingerprint);
                throw new AssemblerException(AssembleError.ERROR_BASE_VERSION_INVALID,
                        "fingerprint error: old:" + oldFingerprint + " new:" + newFingerprint);
            } else {
                return true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            //UnsatisfiedLinkError 直接返回true
            return true;
        } catch (Throwable e) {
            // 其余异常（包括指纹不一致）都按校验失败处理
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fis);
            StreamUtils.closeQuietly(baos);
        }
        // Reached after I/O failures or the mismatch exception, since the catch blocks above
        // swallow both.
        return false;
    }
}
