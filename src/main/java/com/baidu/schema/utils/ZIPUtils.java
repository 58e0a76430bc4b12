/*
 * Extracts every entry of a ZIP file under a destination directory, creating folders as needed and
 * overwriting existing files. Each entry's target path is checked with ensureInsideDest before
 * anything is created or written. Any IOException propagates and ends the extraction.
 */
package com.baidu.schema.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZIPUtils {
    /**
     * 解压缩指定的ZIP文件
     *
     * @param zipFilePath ZIP文件路径
     * @param destPath    待解压的文件目录
     * @throws IOException 解压缩出错
     */
    public static void unZip(String zipFilePath, String destPath) throws IOException {
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));

        ZipEntry tempEntry = null;
        while ((tempEntry = zipIn.getNextEntry()) != null) {
            File tempFile = null;
            String name = tempEntry.getName();
            if (tempEntry.isDirectory()) { // 解压产生的是一个文件夹
                name = name.substring(0, name.length() - 1); //去除最后面的分隔符
                tempFile = new File(destPath + File.separator + name);
                ensureInsideDest(destPath, tempFile);
                // A plain file already at this path would block mkdirs, so it is removed first.
                if (tempFile.exists() && !tempFile.isDirectory()) {
                    tempFile.delete();
                }
                tempFile.mkdirs(); // 创建文件夹
            } else {
                tempFile = new File(destPath + File.separator + name);
                ensureInsideDest(destPath, tempFile);
                tempFile.getParentFile().mkdirs(); // 创建文件夹（因为子文件可能会在更后面的位置）
                if (tempFile.exists()) {
                    FileUtils.deleteFile(tempFile);
                }
                tempFile.createNewFile(); //创建文件

                // 压缩文件内容写入到临时文件
                OutputStream fileOut = new FileOutputStream(tempFile);
                int len = 0;
                byte[] buff = new byte[1024];
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // each loop copies only this entry's bytes in 1024-byte chunks.
                while ((len = zipIn.read(buff)) != -1) {
                    fileOut.write(buff, 0, len);
                    fileOut.flush();
                }
                fileOut.close();
            }
        }
        zipIn.close();
    }

    // Rejects entries whose path (e.g. "../") would escape the target directory.
    private static void ensureInsideDest(String destPath, File file) throws IOException {
        String destCanonical = new File(destPath).getCanonicalPath();
        String fileCanonical = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/outx from passing as inside
        // /data/out. For example, entry ../a under /data/out resolves to /data/a and is rejected.
        if (!fileCanonical.equals(destCanonical) && !fileCanonical.startsWith(destCanonical + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + file.getPath());
        }
    }
}
