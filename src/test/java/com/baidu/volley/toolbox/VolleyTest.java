/*
 * Runs real HTTP exchanges through a Volley request queue. setUp starts a local HttpServer on a
 * free port with one fixed handler per path, then builds the queue. Each test adds one request
 * whose listener stores its result in an atomic holder. Robolectric's main looper runs posted
 * deliveries only when it is idled, so awaitMain idles it in a polling loop until the holder is
 * filled or ten seconds pass. tearDown stops the queue and then the server.
 */
package com.baidu.volley.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.ImageLoaderConfiguration;
import com.baidu.volley.ParseError;
import com.baidu.volley.Request;
import com.baidu.volley.RequestQueue;
import com.baidu.volley.Response;
import com.baidu.volley.VolleyError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Requests through a queue from {@link Volley#newRequestQueue} against an HTTP server on
 * 127.0.0.1; results come on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyTest {

    private HttpServer server;

    private RequestQueue queue;

    /**
     * PNG bytes built once per test in setUp; the /image handler serves exactly this array, and
     * the image test compares its progress against its length.
     */
    private byte[] image;

    @Before
    public void setUp() throws Exception {
        image = png();
        // Port 0 lets the system pick a free port, which url() reads back from the bound address;
        // a backlog of 0 leaves the connection queue length to the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // Replies with the X-Token request header, a bar, then the raw request body; a request
        // without that header yields the text null before the bar.
        server.createContext("/echo", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            reply(exchange, 200, (exchange.getRequestHeaders().getFirst("X-Token") + "|" + body)
                    .getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "no such page".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/text", exchange -> reply(exchange, 200, "not json".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/voice", exchange -> reply(exchange, 200, new byte[]{1, 2, 3, 4, 5}));
        server.createContext("/image", exchange -> reply(exchange, 200, image));
        server.start();
        // Built only after the server has started, so every request finds a listening port.
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The queue is stopped before the server; stop(0) then closes the server without waiting
        // for open exchanges to finish.
        queue.stop();
        server.stop(0);
    }

    @Test
    public void postsFormParamsWithHeadersAndDeliversTheBody() {
        final AtomicReference<String> result = new AtomicReference<>();
        // getParams is form-encoded into the POST body, so the value a b travels as name=a+b; with
        // X-Token t1 the echo therefore begins t1|name=a+b.
        Request<String> request = new StringRequest(Request.Method.POST, url("/echo"), result::set, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", "a b");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Token", "t1");
                return headers;
            }
        };
        queue.add(request);

        awaitMain(result);
        assertTrue(result.get(), result.get().startsWith("t1|name=a+b"));
    }

    @Test
    public void anErrorStatusReachesTheErrorListenerWithTheResponse() {
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        // A 404 reply goes to the error listener, and the VolleyError carries the network response
        // with its status code; the success listener does nothing.
        queue.add(new StringRequest(url("/missing"), response -> { }, error::set));

        awaitMain(error);
        assertEquals(404, error.get().networkResponse.statusCode);
    }

    @Test
    public void aBodyThatIsNoJsonObjectIsAParseError() {
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        // An empty JSON object is posted and /text answers 200 with plain text, so the failure can
        // only come from parsing the body, not from the status.
        queue.add(new JsonObjectRequest(Request.Method.POST, url("/text"), new JSONObject(),
                response -> { }, error::set));

        awaitMain(error);
        assertTrue(error.get() instanceof ParseError);
    }

    @Test
    public void aVoiceFileIsKeptInTheDiskCacheUnderItsBcsName() {
        // The ImageLoader must be initialised first, because the test reads the kept file back
        // from its disk cache.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        final AtomicReference<String> path = new AtomicReference<>();
        // voice-1 is the key the file is kept under; the listener gets the absolute path of the
        // cached file, which must hold all five served bytes.
        queue.add(new VoiceRequest(url("/voice"), "voice-1", path::set, null));

        awaitMain(path);
        File kept = ImageLoader.getInstance().getDiskCache().get("voice-1");
        assertEquals(kept.getAbsolutePath(), path.get());
        assertEquals(5, kept.length());
    }

    @Test
    public void anImageIsDecodedAndItsDownloadProgressTold() {
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        final AtomicInteger progress = new AtomicInteger();
        ImageRequest request = new ImageRequest(url("/image"), bitmap::set, 0, 0, Bitmap.Config.ARGB_8888, null);
        // The listener keeps only the latest value it is given, so after the download it should
        // equal the full byte count.
        request.setProgressListener(progress::set);
        queue.add(request);

        awaitMain(bitmap);
        // Runs main-looper tasks still queued after the bitmap arrived, so a last progress update
        // posted there is applied before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bitmap.get());
        assertEquals(image.length, progress.get());
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls for up to 10 s: each turn runs whatever is posted to the Robolectric main looper,
     * where responses are delivered, then sleeps 10 ms. On interrupt it restores the flag and
     * returns without the final assertion.
     */
    private static void awaitMain(AtomicReference<?> result) {
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertNotNull("no result in time", result.get());
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body of
        // unknown length; closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Reads until end of stream, 1 KB at a time, so the echo handler sees the whole request body.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static byte[] png() {
        // A blank 4 by 4 bitmap compressed to PNG gives a small image that can be decoded; PNG is
        // lossless, so the quality argument of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
