/*
 * Static file helpers: recursive copy and delete, repeated delete attempts, whole-file reads into
 * bytes or text, and free or total storage sizes. copyFiles hands single files to copy and clears
 * out the target with deleteFile. The read helpers return null instead of throwing.
 */
package com.baidu.hybrid.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils implements NoProguard {

    /**
     * Copies directories recursively and files through copy. Throws IllegalArgumentException when
     * either argument is null or the source does not exist.
     */
    public static boolean copyFiles(File original, File copy) throws IOException {
        if (null == original || null == copy || false == original.exists()) {
            throw new IllegalArgumentException();
        }

        // Starts as true, so copying an empty directory counts as success.
        boolean ok = true;
        // Records that the target directory was already there, so the cleanup in finally never
        // removes a directory this call did not create.
        boolean folderExists = false;
        try {
            if (false == original.isDirectory()) {
                // 先删除目标位置已有的文件或目录
                deleteFile(copy);
                // 创建文件所在目录
                copy.getParentFile().mkdirs();
                // The old target is deleted and its parent directories are created first, so the
                // target is always written as a fresh, empty file.
                copy.createNewFile();
                // 拷贝文件
                ok = copy(original, copy);
            } else {
                // 如果要拷入的目录存在同名文件,则删除之
                if (true == copy.exists() && false == copy.isDirectory()) {
                    deleteFile(copy);
                }
                if (false == copy.exists()) {
                    copy.mkdirs();
                } else {
                    folderExists = true;
                }
                // 拷贝目录下面的文件
                File[] files = original.listFiles();
                for (File f : files) {
                    // The loop stops at the first child that returns false, leaving the remaining
                    // children uncopied.
                    ok = copyFiles(f, new File(copy, f.getName()));
                    if (false == ok) {
                        break;
                    }
                }
            }
        } finally {
            // 拷贝失败时删除新建的目标
            if (false == folderExists && false == ok && true == copy.exists()) {
                // Cleanup runs only when ok is false. If an IOException propagates, ok is still
                // true and this branch is skipped.
                deleteFile(copy);
            }
        }
        return ok;
    }

    /**
     * Both arguments must be non-null and not directories. The whole source is read into one array
     * and written to the destination, and the result is true unless an exception is thrown.
     */
    public static boolean copy(File c, File d) throws IOException {
        if (null == c || null == d || c.isDirectory() || d.isDirectory()) {
            throw new IllegalArgumentException();
        }
        boolean ok = true;
        DataInputStream in = null;
        DataOutputStream out = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(c)));
            byte[] data = new byte[in.available()];
            in.read(data);
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(d)));
            out.write(data);// throws IOException
        } finally {
            // Both streams are closed in finally whether or not the write succeeded. Either one
            // may still be null if opening a stream failed.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
        return ok;
    }

    public static void deleteFile(File file) {
        if (null == file || !file.exists()) {
            return;
        }

        // 如果是文件直接删除
        if (file.isFile() || file.getName().equals("__BNJSComPackage")) {
            file.delete();
            return;
        } else {
            // 空目录则直接删除，非空目录遍历删除
            String[] childFilePath = file.list();
            // A null or empty listing deletes the directory at once.
            if (childFilePath == null || childFilePath.length == 0) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                if (files == null) {
                    file.delete();
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                    // The result of deleteFile is not reported back, so the child is tried once
                    // more here and that result is ignored too.
                    files[i].delete();
                }
                if (file.exists()) {
                    file.delete();
                }
                return;
            }
        }
    }

    /**
     * 强制删除文件
     */
    public static boolean forceDelete(File f) {
        // f must be non-null. Makes up to 10 delete attempts, each preceded by System.gc(), and
        // returns whether the final attempt succeeded.
        int tryTimes = 0;
        boolean deleteSuccess = false;
        while (!deleteSuccess && tryTimes < 10) {
            // 每次删除前先触发GC，最多尝试10次
            System.gc();
            deleteSuccess = f.delete();
            tryTimes++;
        }
        return deleteSuccess;
    }

    /**
     * 删除软链接文件，最多尝试5次
     */
    public static void deleteSoftLinkFile(File f) {
        if (null == f || !f.exists()) {
            return;
        }

        // Makes up to 5 immediate delete attempts with no pause between them, stopping at the
        // first success.
        for (int i = 0, times = 5; i < times; i++) {
            if (f.delete()) {
                break;
            }
        }
    }

    /**
     * 返回文件内容的btypes[]的方式
     */
    public static byte[] readAsBytes(File f) {
        // Returns null for a null, missing or directory argument, and also when the read throws an
        // IOException, because bs is then never assigned.
        if (f == null || !f.exists() || f.isDirectory()) {
            return null;
        }
        byte[] bs = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            bs = StreamUtils.copyStreamToByteArray(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fis);
        }

        return bs;
    }

    public static String readAsString(File f) {
        if (f == null || !f.exists() || f.isDirectory()) {
            return null;
        }
        String bs = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            bs = StreamUtils.copyStreamToString(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fis);
        }

        return bs;
    }

    /**
     * 外部存储呢是否可读
     * 
     */
    public static boolean externalMemoryAvailable() {
        // Only the fully mounted state counts, so a read-only mount returns false.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机内部剩余存储空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product is computed in long. For example, 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机内部总的存储空间
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取SDCARD剩余存储空间
     */
    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            // A result of 0 can mean either unmounted storage or no free space.
            return 0;
        }
    }

    /**
     * 获取SDCARD总的存储空间
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return 0;
        }
    }

    public static boolean fileIsExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        // Returns false for directories, even ones that exist.
        return f.isFile() && f.exists();
    }

}
