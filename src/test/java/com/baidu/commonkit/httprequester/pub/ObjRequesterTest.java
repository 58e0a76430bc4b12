/*
 * Drives ObjRequester against a local HttpServer and checks both what reaches the server and what
 * comes back through the callback. Each test gets a fresh server and an initialized HttpManager,
 * and both are released afterwards. The /api/user handler records each request body and answers
 * with the query echoed as JSON. send installs a callback, fires the request and pumps the paused
 * main looper until a result arrives.
 */
package com.baidu.commonkit.httprequester.pub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ObjRequesterTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test thread after send returns, so
     * the add is synchronized on the list.
     */
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/user", exchange -> {
            byte[] query = String.valueOf(exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            synchronized (bodies) {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            // A request without a query gets 503, which is how the second test provokes a failure;
            // a query such as id=7 gets 200.
            int status = exchange.getRequestURI().getQuery() == null ? 503 : 200;
            // For query id=7 the body is {"query":"id=7"}.
            byte[] body = ("{\"query\":\"" + new String(query, StandardCharsets.UTF_8) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
        HttpManager.getInstance().release();
    }

    /**
     * Slot 0 holds the success object and slot 1 the failure message; if neither arrives within 10
     * seconds both stay null and the caller's assertion fails.
     */
    private Object[] send(ObjRequester requester) throws InterruptedException {
        final Object[] result = new Object[2];
        requester.setRequestCallback(new ObjRequester.RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                result[0] = object;
            }

            @Override
            public void onFailed(String msg) {
                result[1] = msg;
            }
        });
        requester.request();
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Under the paused looper mode, callbacks posted to the main thread wait until the
            // looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/user";
    }

    @Test
    public void postedFormComesBackParsedAsJson() throws Exception {
        ObjRequester requester = new ObjRequester(url());
        requester.setUrlParams("id=7");
        requester.setMethod(HttpRequester.Method.POST);
        requester.setBody(java.util.Collections.singletonMap("name", "a b"));
        requester.setSerializeType(JSONObject.class);
        Object[] result = send(requester);
        assertEquals("id=7", ((JSONObject) result[0]).getString("query"));
        // Form encoding turns the space into a plus sign.
        assertEquals("name=a+b", bodies.get(0));
    }

    @Test
    public void serverErrorGivesTheServerFailureMessage() throws Exception {
        ObjRequester requester = new ObjRequester(url());
        requester.setSerializeType(JSONObject.class);
        Object[] result = send(requester);
        assertEquals("请求服务器失败!", result[1]);
    }
}
