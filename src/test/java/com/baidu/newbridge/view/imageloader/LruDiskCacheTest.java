/*
 * Races two saves of the same address into an LruDiskCache. A pool thread saves from a stream that
 * pauses after its first chunk, while the test thread saves the same picture in full. Both saves
 * must succeed and the stored file must hold the exact bytes. Two latches order the threads, so
 * the second save always runs while the first is part way through writing.
 */
package com.baidu.newbridge.view.imageloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** Pictures the image loader's pool threads download into the disk cache. */
public class LruDiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void twoThreadsSavingTheSameAddressBothKeepThePicture() throws Exception {
        final LruDiskCache cache = new LruDiskCache(folder.getRoot(), new CustomFileNameGenerator(), 1024 * 1024);
        final String url = "http://a.cn/avatar.png";
        final byte[] picture = new byte[100 * 1024];
        // A byte pattern that repeats every 256 bytes makes a truncated or interleaved file fail
        // the byte comparison.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) i;
        }
        final CountDownLatch firstChunkRead = new CountDownLatch(1);
        final CountDownLatch otherSaved = new CountDownLatch(1);
        // A slow download: after its first chunk it waits until the other thread has saved.
        final ByteArrayInputStream slow = new ByteArrayInputStream(picture) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // pos is zero only on the first read, so the first chunk passes straight through;
                // every later read waits on otherSaved, which holds it back only until it is
                // opened.
                if (pos > 0) {
                    firstChunkRead.countDown();
                    try {
                        otherSaved.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.read(b, off, len);
            }
        };
        ExecutorService pool = Executors.newSingleThreadExecutor();
        Future<Boolean> slowSaved = pool.submit(() -> cache.save(url, slow, null));
        firstChunkRead.await();
        boolean saved = cache.save(url, new ByteArrayInputStream(picture), null);
        // Opened only after the test thread's save has returned, which lets the slow save finish.
        otherSaved.countDown();

        assertTrue(saved);
        assertTrue(slowSaved.get());
        pool.shutdown();
        assertArrayEquals(picture, Files.readAllBytes(cache.get(url).toPath()));
    }
}
