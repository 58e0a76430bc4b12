/*
 * Points a download at a local server route that answers 404 with an HTML body, then waits for the
 * listener's verdict. Callbacks may arrive on another thread, so each outcome goes onto a blocking
 * queue and the test takes the first one with a timeout.
 */
package com.baidu.newbridge.download.utils;

import com.baidu.ultranet.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** An attachment download: a server's error answer is a failed download, not the file. */
public class OkHttpDownLoadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anErrorAnswerIsReportedAsFailed() throws Exception {
        // try-with-resources closes the local server even when the assertion below fails.
        try (LocalServer server = new LocalServer().answer("/file/a.pdf", 404, "<html>not found</html>")) {
            final BlockingQueue<String> results = new LinkedBlockingQueue<>();
            // The target lies in a download subfolder that nothing here creates under the fresh
            // temporary root.
            new OkHttpDownLoad().download(server.url("/file/a.pdf"), folder.getRoot() + "/download/a.pdf",
                    new OkHttpDownLoad.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            results.add("success");
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            results.add("failed");
                        }
                    });
            // poll gives null after ten seconds without a callback, which also fails the
            // comparison; only the first result is read.
            assertEquals("failed", results.poll(10, TimeUnit.SECONDS));
        }
    }
}
