/*
 * Stores image files in one folder, each named from its key by the generator plus a suffix, and
 * deletes the least recently touched files once the folder grows past the size limit. Both save
 * methods write to a temporary file first; commit then renames it over the key's file and trims
 * the folder. get refreshes a file's modification time, which is the recency that trim sorts by.
 */
package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files kept in one folder under the names the generator gives the keys (name + ".0"). When they
 * take more than the greatest size, the least recently used are deleted.
 */
public class LruDiskCache {

    /**
     * Told the progress of a copy into the cache; answering false stops it.
     */
    public interface CopyListener {
        /**
         * Called after each chunk is written; total is the stream's available() count at the
         * start, which can be smaller than what is finally read.
         */
        boolean onBytesCopied(int current, int total);
    }

    private static final String FILE_SUFFIX = ".0";

    private static final int BUFFER_SIZE = 32 * 1024;

    private final File directory;

    private final FileNameGenerator fileNameGenerator;

    private final long maxSize;

    public LruDiskCache(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir can't be null");
        }
        // Throws only when the folder is missing, mkdirs fails, and the path is still not a
        // directory afterwards.
        if (!cacheDir.exists() && !cacheDir.mkdirs() && !cacheDir.isDirectory()) {
            throw new IOException("can't make the cache folder " + cacheDir);
        }
        this.directory = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
        this.maxSize = cacheMaxSize;
    }

    public File getDirectory() {
        return directory;
    }

    private File fileOf(String key) {
        return new File(directory, fileNameGenerator.generate(key) + FILE_SUFFIX);
    }

    /**
     * The file kept for the key, or null when there is none.
     */
    public File get(String key) {
        if (key == null) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        // Touching the file marks it as recently used, so trim deletes it after files that were
        // not touched.
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Keeps the bitmap (as PNG) under the key. False when it could not be written.
     */
    public boolean save(String key, Bitmap bitmap) throws IOException {
        File temp = new File(directory, fileNameGenerator.generate(key) + ".tmp");
        boolean saved;
        OutputStream out = new BufferedOutputStream(new FileOutputStream(temp), BUFFER_SIZE);
        try {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return commit(temp, key, saved);
    }

    /**
     * Copies the stream into the file of the key. False when the listener stopped the copy.
     */
    public boolean save(String key, InputStream imageStream, CopyListener listener) throws IOException {
        // The thread id in the temporary name keeps two threads saving the same key from writing
        // into one temporary file.
        File temp = new File(directory, fileNameGenerator.generate(key) + "." + Thread.currentThread().getId() + ".tmp");
        boolean saved = true;
        OutputStream out = new BufferedOutputStream(new FileOutputStream(temp), BUFFER_SIZE);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int total = imageStream.available();
            int current = 0;
            int count;
            while ((count = imageStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // A false answer stops the copy; commit then deletes the partial temporary file
                // and returns false.
                if (listener != null && !listener.onBytesCopied(current, total)) {
                    saved = false;
                    break;
                }
            }
        } finally {
            out.close();
        }
        return commit(temp, key, saved);
    }

    private boolean commit(File temp, String key, boolean saved) {
        if (!saved) {
            temp.delete();
            return false;
        }
        File file = fileOf(key);
        // The result of renameTo onto an existing target depends on the platform, so the old file
        // is removed first.
        if (file.exists()) {
            file.delete();
        }
        boolean renamed = temp.renameTo(file);
        if (!renamed) {
            temp.delete();
        }
        trim();
        return renamed;
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Example: with maxSize 100 and files of 40, 50 and 30 bytes, size is 120, so trimming
        // goes on.
        if (size <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Files are visited oldest first. With 120 bytes against 100, deleting the oldest 40-byte
        // file leaves 80 and ends the loop; a file that fails to delete does not lower the size.
        for (File file : files) {
            if (size <= maxSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                size -= length;
            }
        }
    }
}
