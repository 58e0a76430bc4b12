/*
 * Points the report component at a local HTTP server through the report preferences and queues a
 * few events. It checks that exactly one request arrives, whose body is a JSON array of the two
 * events the test expects, and that a later n() sends nothing more. Each request body is read in
 * full and handed to the test through a blocking queue.
 */
package com.baidu.sofire.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Test
    public void queuedEventsArePostedOnceAndCancelledOnesNot() throws Exception {
        final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which is read back when building the report
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            received.add(body.toString("UTF-8"));
            // A length of -1 sends a 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // the report address is a setting of the report preferences
            context.getSharedPreferences("sofire_report", Context.MODE_PRIVATE).edit()
                    .putString("re_report_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/r").commit();
            Report report = Report.getInstance(context);
            report.i("login", "click", "button", "a", "b");
            report.s("launch");
            report.s("launch");
            report.s("gone");
            report.w("gone");
            report.n();

            // The request is handled on the server's thread, so poll waits up to ten seconds for
            // its body.
            JSONArray events = new JSONArray(received.poll(10, TimeUnit.SECONDS));
            assertEquals(2, events.length());
            assertEquals("click", events.getJSONObject(0).getString("action"));
            assertEquals("launch", events.getJSONObject(1).getString("category"));

            report.n();
            // Half a second with no second body is taken as n() having sent nothing.
            assertTrue(received.poll(500, TimeUnit.MILLISECONDS) == null);
        } finally {
            server.stop(0);
        }
    }
}
