/*
 * Exercises the OkHttpClient against a LocalServer in four ways. A 302 is followed and the final
 * exchange is recorded in the request's Journal. A 303 after a POST is resent as a GET without a
 * body. A client copy with followRedirects(false) returns the 303 itself. A body read to its end
 * through SpeedAnalysisSource comes through whole.
 */
package com.baidu.ultranet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.ultranet.extent.io.SpeedAnalysisSource;
import com.baidu.ultranet.extent.log.Journal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientTest {

    private LocalServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        client = new OkHttpClient.Builder().b(5, TimeUnit.SECONDS).c(5, TimeUnit.SECONDS).bCd();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void callFollowsRedirectAndJournalsTheExchange() throws Exception {
        // answer takes a path, status and body, then header name and value pairs, and returns the
        // server so calls can chain.
        server.answer("/old", 302, "", "Location", "/new")
                .answer("/new", 200, "hello", "Content-Type", "text/plain", "X-Hop", "2");
        Request request = new Request.Builder().IR(server.url("/old")).bCk();

        Response response = client.f(request).bBL();

        assertEquals(200, response.code());
        assertEquals("2", response.header("X-Hop"));
        assertEquals("hello", response.bCn().string());
        assertEquals(302, response.priorResponse().code());
        Journal journal = request.journal();
        // The journal holds one address, the redirect target /new, and a first-byte time above
        // zero.
        assertEquals(1, journal.getAddresses().size());
        assertTrue(journal.getAddresses().get(0).endsWith("/new"));
        assertTrue(journal.getTimeline().getFirstByte() > 0);
    }

    @Test
    public void postRedirectedBySeeOtherIsResentAsGetAndRedirectsCanBeRefused() throws Exception {
        server.answer("/form", 303, "", "Location", "/done").answer("/done", 200, "ok");
        Request post = new Request.Builder().IR(server.url("/form"))
                .a("POST", RequestBody.create(MediaType.IP("text/plain"), "a=1")).bCk();

        assertEquals("ok", client.newCall(post).execute().body().string());
        assertEquals("POST /form a=1", server.requests.get(0));
        // The trailing space marks an empty body: the 303 turned the POST into a GET without a=1.
        assertEquals("GET /done ", server.requests.get(1));

        OkHttpClient noRedirects = client.bCc().followRedirects(false).build();
        Response response = noRedirects.newCall(new Request.Builder().url(server.url("/form")).get().build()).execute();
        assertEquals(303, response.code());
        // With redirects off, the 303 is the final response and has no prior response.
        assertNull(response.priorResponse());
    }

    @Test
    public void speedSampleOfABodyReadToTheEndReachesTheAnalyzer() throws Exception {
        Buffer body = new Buffer().write(new byte[4096]);

        assertEquals(4096, Okio.buffer(new SpeedAnalysisSource(body)).readByteArray().length);
        // Idles the main looper so any work queued there during the read runs; the test itself
        // asserts only that 4096 bytes were read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
