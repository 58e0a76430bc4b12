/*
 * Extracts, builds and reads zip archives with java.util.zip. unZip streams every entry of an
 * archive into a target directory and skips entries whose resolved path falls outside it. zip
 * walks a file or directory tree through the recursive zipFiles and writes one entry per file or
 * empty directory into a single ZipOutputStream. upZip returns a stream over one entry that also
 * closes the archive, and getFileList lists entry names as relative File objects without
 * extracting anything.
 */
package com.baidu.hybrid.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZIPUtils {

    public ZIPUtils() {
    }

    /**
     * 解压zip
     *
     * @param zipPath   带解压的zip文件
     * @param targetDir 解压目标目录
     * @throws IOException IO异常
     */
    public static void unZip(String zipPath, String targetDir) throws IOException {
        // 目标目录的规范路径, 用于跳过指向目录之外的压缩项
        String targetPath = new File(targetDir + File.separator).getCanonicalPath();
        // The trailing separator makes the prefix test below match whole path segments: with a
        // target of /data/out, an entry resolving to /data/outside fails against /data/out/, while
        // /data/out/a.txt passes.
        if (!targetPath.endsWith(File.separator)) {
            targetPath = targetPath + File.separator;
        }
        OutputStream os = null;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry = null;
        // getNextEntry positions the stream at the start of the next entry's data, so the inner
        // read loop below reads only that entry.
        while ((zipEntry = zis.getNextEntry()) != null) {
            String fileName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                // Directory entry names end with a slash, which is dropped here; "img/" becomes
                // "img".
                fileName = fileName.substring(0, fileName.length() - 1);
                File dir = new File(targetDir + File.separator + fileName);
                // An entry whose canonical path does not start with the target path, such as one
                // named ../x, is skipped without any error.
                if (!dir.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // A plain file standing where the directory must go is deleted first, otherwise
                // mkdirs could not create the directory.
                if (dir.exists() && !dir.isDirectory()) {
                    dir.delete();
                }
                dir.mkdirs();
            } else {
                File file = new File(targetDir + File.separator + fileName);
                if (!file.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // Parent directories are created here because a file entry may come before its
                // directory's entry, or have no directory entry at all.
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    FileUtils.deleteFile(file);
                }
                file.createNewFile();
                os = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                // read returns -1 at the end of the current entry, not of the whole archive; data
                // is copied 1024 bytes at a time.
                while ((len = zis.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                    os.flush();
                }
                os.close();
            }
        }
        zis.close();
    }

    public static void zip(String srcFilePath, String destFilePath) throws Exception {
        zip(srcFilePath, destFilePath, true);
    }

    /**
     * 打包成zip文件
     *
     * @param srcFilePath  目标文件
     * @param destFilePath 打包后文件
     * @param packSelf     是否包含自己
     * @throws Exception Exception
     */
    public static void zip(String srcFilePath, String destFilePath, boolean packSelf) throws Exception {
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(destFilePath));
        try {
            File srcFile = new File(srcFilePath);
            // With packSelf, or when the source is a single file, entry names start with the
            // source's own name, so directory /a/b yields entries b/...; otherwise each child is
            // added at the archive root, giving c.txt for /a/b/c.txt.
            if (packSelf || srcFile.isFile()) {
                zipFiles(srcFile.getParent() + "/", srcFile.getName(), zout);
            } else {
                String fileList[] = srcFile.list();
                if (fileList != null && fileList.length > 0) {
                    for (int i = 0; i < fileList.length; i++) {
                        zipFiles(srcFile.getAbsolutePath() + "/", fileList[i], zout);
                    }
                }
            }
            zout.finish();
        } finally {
            zout.close();
        }
    }

    /**
     * 递归压缩文件夹
     *
     * @param folderPath 文件夹
     * @param filePath   文件
     * @param zout       zout
     * @throws Exception Exception
     */
    private static void zipFiles(String folderPath, String filePath,
                                 ZipOutputStream zout) throws Exception {
        if (zout == null) {
            return;
        }
        // folderPath stays fixed through the recursion while filePath grows, so each entry name is
        // the path relative to folderPath.
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                zout.putNextEntry(zipEntry);
                StreamUtils.copyStream(inputStream, zout);
                zout.closeEntry();
            } finally {
                StreamUtils.closeQuietly(inputStream);
            }
        } else {
            String fileList[] = file.list();
            // 如果没有子文件, 则添加进去即可
            if (fileList == null || fileList.length <= 0) {
                // An empty directory gets its own entry with a trailing slash so that it is
                // recreated on extraction; a directory with children gets no entry of its own.
                ZipEntry zipEntry = new ZipEntry(filePath + "/");
                zout.putNextEntry(zipEntry);
                zout.closeEntry();
            } else {
                // 如果有子文件, 遍历子文件
                for (int i = 0; i < fileList.length; i++) {
                    zipFiles(folderPath, filePath + "/" + fileList[i], zout);
                }
            }
        }
    }

    /**
     * 解压缩
     *
     * @param zipFilePath   zip文件路径
     * @param pathOfEntries zip文件中压缩项的路径
     * @return 压缩项的输入流
     * @throws Exception 相关读取异常
     */
    public static InputStream upZip(String zipFilePath, String pathOfEntries) throws Exception {
        final ZipFile zipFile = new ZipFile(zipFilePath);
        ZipEntry zipEntry = zipFile.getEntry(pathOfEntries);
        // The returned stream owns the ZipFile: closing it closes the entry stream and then the
        // archive, so the caller must close it.
        return new FilterInputStream(zipFile.getInputStream(zipEntry)) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zipFile.close();
                }
            }
        };
    }

    /**
     * 得到压缩文件的目录结构
     *
     * @param zipFilePath zip文件路径
     * @param justDir     是否包含目录
     * @param containDir  是否包含文件
     * @return 文件文件夹列表
     * @throws Exception 读取zip异常
     */
    public static List<File> getFileList(String zipFilePath, boolean justDir, boolean containDir) throws Exception {
        List<File> list = new ArrayList<>();
        ZipInputStream zipInputSteam = new ZipInputStream(new FileInputStream(zipFilePath));
        ZipEntry zipEntry;
        while ((zipEntry = zipInputSteam.getNextEntry()) != null) {
            String fileName = zipEntry.getName();
            // justDir controls whether directory entries are listed and containDir whether file
            // entries are; each File holds the entry name relative to the archive root, not
            // resolved against any directory.
            if (zipEntry.isDirectory()) {
                fileName = fileName.substring(0, fileName.length() - 1);
                File f = new File(fileName);
                //包含目录
                if (justDir) {
                    list.add(f);
                }
            } else {
                File f = new File(fileName);
                //包含文件
                if (containDir) {
                    list.add(f);
                }
            }
        }
        zipInputSteam.close();
        return list;
    }
}
