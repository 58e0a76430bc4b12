/*
 * Sends a DELETE through DefaultHttpService, on a single-thread executor, to a LocalServer path
 * that answers 204 with an empty body. It checks that the handler's finish callback fires with
 * that status rather than the failure callback.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.ultranet.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpServiceTest {

    @Test
    public void aDeleteAnsweredWithNoContentFinishes() throws Exception {
        // try-with-resources closes the server even when the assertion fails.
        try (LocalServer server = new LocalServer()) {
            server.answer("/item", 204, "");
            // Filled by whichever callback runs, tagged with that callback's name and the status
            // code, so taking the wrong path shows in the failure message.
            final String[] result = new String[1];
            new DefaultHttpService(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor())
                    .execute(new BasicHttpRequest(server.url("/item"), "DELETE", null), new RequestHandler<HttpRequest, HttpResponse>() {
                        @Override public void onRequestStart(HttpRequest request) { }
                        @Override public void onRequestProgress(HttpRequest request, int count, int total) { }
                        @Override public void onRequestFinish(HttpRequest request, HttpResponse response) {
                            result[0] = "finish " + response.getStatusCode();
                        }
                        @Override public void onRequestFailed(HttpRequest request, HttpResponse response) {
                            result[0] = "failed " + response.getStatusCode();
                        }
                    }, null);

            // Polls for up to ten seconds, draining the main looper on each pass so that handler
            // callbacks posted to it run. If no callback arrives, the null result fails the
            // assertion.
            long deadline = System.currentTimeMillis() + 10000;
            while (result[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("finish 204", result[0]);
        }
    }
}
