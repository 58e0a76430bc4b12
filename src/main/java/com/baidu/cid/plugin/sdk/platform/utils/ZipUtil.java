/*
 * Extracts zip archives to disk, streaming each entry through one 8 KB buffer.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks plugin packages.
 */
public class ZipUtil {

    /**
     * Unpacks the zip file into folder; an empty folder means the one that holds the zip file.
     */
    public static void unzipFile(File zipFile, String folder) throws IOException {
        // Example: "/data/p/a.zip" with folder "" unpacks into "/data/p".
        String target = folder == null || folder.isEmpty() ? zipFile.getAbsoluteFile().getParent() : folder;
        upZipFile(zipFile.getPath(), target);
    }

    /**
     * Unpacks the zip file into folder, keeping its directories. Entries that would land outside
     * the folder are refused.
     */
    public static void upZipFile(String zipFile, String folder) throws IOException {
        File target = new File(folder);
        target.mkdirs();
        // The trailing separator makes the prefix test exact; without it, "/data/out" would also
        // match "/data/outside/x".
        String targetPath = target.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Canonical paths resolve "..", so an entry "../a.txt" lands beside the folder and
                // throws, leaving earlier entries written. "./" resolves to the folder itself,
                // lacks the separator and is refused too.
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created because a file entry may come without a directory entry
                // before it. An existing file is overwritten.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the archive.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
