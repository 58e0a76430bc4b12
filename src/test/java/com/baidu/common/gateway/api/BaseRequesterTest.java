/*
 * Tests BaseRequester end to end against a local HttpServer. /ok answers 200 with a status-0 JSON
 * body whose data is 5, and /broken answers 500 with no body. request() builds a requester for a
 * path that parses into UniApiResultGateway of Integer. It then pumps the main looper until either
 * callback fires or 10 seconds pass. The success test checks the parsed data and the start time,
 * and the failure test checks that both the callback and the listener hear of the failure.
 */
package com.baidu.common.gateway.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A gateway request against a small HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequesterTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Initialised before any request is made.
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ok", exchange -> {
            byte[] body = "{\"status\":0,\"msg\":\"ok\",\"data\":5}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 means no response body is sent.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static final class Outcome {
        /**
         * The fields are volatile because the callbacks may write them from a thread other than
         * the polling one.
         */
        volatile Object data;
        volatile String failure;
        volatile int listenerCode;
        volatile boolean done;
    }

    private Outcome request(String path) throws Exception {
        final Outcome outcome = new Outcome();
        BaseRequester requester = new BaseRequester("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // The anonymous TypeToken subclass keeps the generic argument Integer, which a plain class
        // literal would lose.
        requester.setSerializeType(new TypeToken<UniApiResultGateway<Integer>>() {
        }.getType());
        requester.setCallback(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                outcome.data = data;
                outcome.done = true;
            }

            @Override
            public void onFailed(String msg) {
                outcome.failure = msg;
                outcome.done = true;
            }
        });
        requester.setOnRequestListener(new OnRequestListener() {
            @Override
            public void onSuccess(Object result, BaseRequester requester) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, BaseRequester requester) {
                outcome.listenerCode = errorCode;
            }
        });
        requester.request();
        long end = System.currentTimeMillis() + 10000;
        // Idling the main looper lets callbacks queued there run, and the 10 ms sleep gives the
        // network thread time to work, for at most 10 seconds.
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", outcome.done);
        return outcome;
    }

    @Test
    public void answerArrivesParsedWithItsStartTime() throws Exception {
        long before = System.currentTimeMillis();

        UniApiResultGateway gateway = (UniApiResultGateway) request("/ok").data;

        assertTrue(gateway.isSuccess());
        // Reads the value as a Number, so the check holds whether the parser produced an Integer
        // or another numeric type.
        assertEquals(5, ((Number) gateway.getData()).intValue());
        // The start time is stamped during the request, so it is no earlier than the clock reading
        // taken before the call.
        assertTrue(gateway.getStartTime() >= before);
    }

    @Test
    public void failedRequestReachesCallbackAndListener() throws Exception {
        Outcome outcome = request("/broken");

        assertEquals("网络请求失败", outcome.failure);
        // The listener receives the HTTP status, 500, while the callback gets only the fixed
        // failure text.
        assertEquals(500, outcome.listenerCode);
    }
}
