/*
 * Sends ApiBaseRequest to a local gateway and checks, through the events list and Robolectric's
 * toast record, how each response status is delivered. The server answers every /status/N with
 * HTTP 200 and a body whose status is N, whose msg is ok for 0, empty for 401 and "refused N"
 * otherwise, and whose data is 7. Every request parses that body as UniApiResultGateway<Integer>
 * with an error threshold of 9000. send installs a callback that logs each outcome, returning
 * dealtWith for coded failures, then polls until a new event appears.
 */
package com.baidu.crm.manager.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests against a small gateway on 127.0.0.1 that answers /status/N with status N.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiBaseRequestTest {

    private HttpServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        ResourcesManager.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/status/", exchange -> {
            // The status is the text after /status/ and goes into the JSON unquoted, so it must be
            // numeric.
            String status = exchange.getRequestURI().getPath().substring("/status/".length());
            String msg = "0".equals(status) ? "ok" : "401".equals(status) ? "" : "refused " + status;
            byte[] body = ("{\"status\":" + status + ",\"msg\":\"" + msg + "\",\"data\":7}")
                    .getBytes(StandardCharsets.UTF_8);
            // The HTTP status is always 200; a failure is told only by the status field.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ApiBaseRequest newRequest(int status) {
        ApiBaseRequest request = new ApiBaseRequest(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/status/" + status);
        request.setSerializeType(new TypeToken<UniApiResultGateway<Integer>>() {
        }.getType());
        request.setErrorThreshold(9000);
        return request;
    }

    private void send(ApiBaseRequest request, final boolean dealtWith) throws Exception {
        final int before = events.size();
        request.setCallback(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                events.add("success " + ((UniApiResultGateway) data).getData());
            }

            @Override
            public void onFailed(String msg) {
                events.add("failed " + msg);
            }

            @Override
            public boolean onFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode + " " + errorMsg);
                // Returning true tells the request the failure was handled, which in the second
                // test leaves 9022 without a toast.
                return dealtWith;
            }
        });
        request.request();
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper between sleeps so callbacks posted there run; after ten seconds
        // without a new event the assertion below fails.
        while (events.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", events.size() > before);
    }

    @Test
    public void successIsDeliveredAndFailingStatusRunsItsAction() throws Exception {
        send(newRequest(0), false);

        ApiBaseRequest expired = newRequest(401);
        expired.addErrorAction(new BaseNetErrorAction() {
            @Override
            public void doAction(int code, String errorMsg, ApiBaseRequest request) {
                // Receives the server's empty msg, while the failure callback then receives this
                // action's message instead.
                events.add("action " + code + " [" + errorMsg + "]");
            }

            @Override
            public int getErrorCode() {
                return 401;
            }

            @Override
            public String getErrorMsg() {
                return "登录过期";
            }
        });
        send(expired, false);

        // The action runs before the failure callback, and no toast is shown for status 401.
        assertEquals("[success 7, action 401 [], failed 401 登录过期]", events.toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingStatusIsToldByThresholdUnlessQuietOrDealtWith() throws Exception {
        send(newRequest(9020), false);
        // With the threshold at 9000, status 9020 toasts the server's own msg.
        assertEquals("refused 9020", ShadowToast.getTextOfLatestToast());

        send(newRequest(500), false);
        // Status 500, below the threshold, toasts a generic message instead.
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

        ApiBaseRequest quiet = newRequest(9021);
        // After executeRequest is called on it, this request's failure brings no toast, as the
        // count of two below shows.
        quiet.executeRequest();
        send(quiet, false);
        send(newRequest(9022), true);

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("[failed 9020 refused 9020, failed 500 refused 500, failed 9021 refused 9021,"
                + " failed 9022 refused 9022]", events.toString());
    }
}
