/*
 * Moves a downloaded library file from the temp area into the updater's turbolib directory, naming
 * it after the expected MD5, and then checks its digest. The assemble file is always cleaned up
 * afterwards. The installed file is kept only when both the rename and the digest check succeed,
 * so a failed install leaves neither file behind.
 */
package com.baidu.ultranet.dynamic.update;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.utils.FileUtils2;
import com.baidu.ultranet.utils.HashUtils;

import java.io.File;

/**
 * turbo lib 的安装器
 */
public final class LibInstaller {

    /**
     * Supplies the install directory through getTurboLibDir. install dereferences it, so it must
     * be set before install runs.
     */
    private LibUpdater updater;

    /**
     * 从临时下载目录的用来组装turbo lib的文件通过rename的方式切换到turbo lib的安装目录
     *
     * @param assemble 用来组装turbo lib的文件
     * @param expect 要安装的turbo信息
     * @return 如果安装成功，则返回true，否则false
     */
    public final boolean install(File assemble, LibInfo expect) {
        // A null expectation or a missing source returns false before the try, so no cleanup runs
        // and nothing on disk is touched.
        if (expect == null || !assemble.exists()) {
            return false;
        }
        File libFile = null;
        boolean installed = false;
        try {
            String libDir = updater.getTurboLibDir();
            File file = new File(libDir);
            // A plain file at the install directory path would block mkdirs, so it is deleted
            // first.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            file.mkdirs();
            libFile = new File(libDir + File.separator + expect.getMd5());
            // renameTo only moves within one filesystem. Temp and turbolib both sit under the
            // updater's base directory.
            if(!assemble.renameTo(libFile)) {
                Log.w("ultranet_updater", "fail to rename turbo lib from " + assemble + " to  " + libFile);
                return false;
            }
            // The digest is taken at the final path, so the file that stays is the one that was
            // checked. Case is ignored in the comparison.
            String actual = HashUtils.md5(libFile);
            if (!expect.getMd5().equalsIgnoreCase(actual)) {
                Log.w("ultranet_updater", "turbo lib verify failed, expect: " + expect.getMd5() + ", actual: " + actual);
                return false;
            }
            installed = true;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.w("ultranet_updater", "fail to install turbo lib, download: " + assemble  + ", assemble: " + libFile  + ", error: " + e.getMessage());
        } finally {
            // After a successful rename the assemble path no longer exists, so this delete only
            // has work to do when the rename did not happen.
            FileUtils2.delete(assemble);
            // 安装成功的lib需要保留
            if (!installed) {
                FileUtils2.delete(libFile);
            }
        }
        return false;
    }
}
