/*
 * Runs DefaultMApiService requests against a LocalServer and collects each outcome in a Result
 * handler. await idles the main looper in a loop until the handler records a finish or a failure,
 * so the tests can block on callbacks. The tests cover three cases: a NORMAL-cache request
 * answered from the cache the second time, a body with a non-zero errno turning into a failure
 * that carries its code and message, and a DefaultMApiServiceWrapper passing requests to the
 * service it holds.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.DefaultMApiServiceWrapper;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.ultranet.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultMApiServiceTest {

    public static class CityBean extends BaseNetBean {
        public String name;
    }

    /** Keeps the last answer and whether it finished or failed. */
    static class Result implements MApiRequestHandler {
        /**
         * Volatile because the callbacks may write these fields on another thread while await
         * reads them. finished stays null until an answer arrives, then is true for a finish and
         * false for a failure.
         */
        volatile MApiResponse response;
        volatile Boolean finished;

        @Override public void onRequestStart(MApiRequest request) { }
        @Override public void onRequestProgress(MApiRequest request, int count, int total) { }
        @Override public void onRequestFinish(MApiRequest request, MApiResponse response) {
            this.response = response;
            finished = true;
        }
        @Override public void onRequestFailed(MApiRequest request, MApiResponse response) {
            this.response = response;
            finished = false;
        }
    }

    private LocalServer server;
    private DefaultMApiService service;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Both are rebuilt for each test and closed in tearDown, so the server's request log
        // starts empty in every test.
        service = new DefaultMApiService(RuntimeEnvironment.getApplication(), "test-agent", null, null);
    }

    @After
    public void tearDown() {
        service.close();
        server.close();
    }

    private static Result await(Result result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // Each pass runs whatever is queued on the main looper, then sleeps 10 ms. After 10
        // seconds with no answer, the assertNotNull fails with "no answer".
        while (result.finished == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.finished);
        return result;
    }

    @Test
    public void normalCacheAnswersTheSecondRequestWithoutTheNetwork() throws Exception {
        server.answer("/city", 200, "{\"errno\":0,\"msg\":\"\",\"name\":\"Beijing\"}");
        String url = server.url("/city");

        Result first = new Result();
        service.exec(BasicMApiRequest.create(url, CacheType.NORMAL, CityBean.class, "id", "1"), first);
        await(first);
        assertTrue(first.finished);
        assertFalse(first.response.isCached());
        assertEquals("Beijing", ((CityBean) first.response.getData()).name);
        // The server logs the method, the path with its query, a space and the body, which is
        // empty for a GET.
        assertEquals("GET /city?id=1 ", server.requests.get(0));

        long deadline = System.currentTimeMillis() + 5000;
        MApiRequest probe = BasicMApiRequest.create(url, CacheType.NORMAL, CityBean.class, "id", "1");
        // Polls the cache directly for up to 5 seconds, since the first response may be stored
        // after its callback has run. Without this wait, the second request could reach the
        // network.
        while (service.cache().execSync(probe).getData() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        Result second = new Result();
        service.exec(BasicMApiRequest.create(url, CacheType.NORMAL, CityBean.class, "id", "1"), second);
        await(second);
        assertTrue(second.finished);
        assertTrue(second.response.isCached());
        assertEquals("Beijing", ((CityBean) second.response.getData()).name);
        // There is still only one logged request: the second answer came from the cache, not the
        // server.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void serverErrnoFailsTheRequestWithItsMessage() throws Exception {
        server.answer("/fail", 200, "{\"errno\":1001,\"msg\":\"no such city\"}");

        Result result = await(execDisabled(server.url("/fail")));

        // The HTTP status is 200, yet errno 1001 sends the request to onRequestFailed with the
        // body's code and msg.
        assertFalse(result.finished);
        assertEquals(1001, result.response.getMsg().getErrorCode());
        assertEquals("no such city", result.response.getMsg().getErrorMsg());
    }

    @Test
    public void wrapperSendsItsRequestsThroughTheServiceItWraps() throws Exception {
        server.answer("/fail", 200, "{\"errno\":1001,\"msg\":\"no such city\"}");
        Result result = new Result();

        new DefaultMApiServiceWrapper(service) { }.exec(
                BasicMApiRequest.create(server.url("/fail"), CacheType.DISABLED, CityBean.class), result);

        assertEquals(1001, await(result).response.getMsg().getErrorCode());
    }

    private Result execDisabled(String url) {
        Result result = new Result();
        // Uses CacheType.DISABLED and no query parameters. The handler is returned before any
        // answer arrives, so callers pass it to await.
        service.exec(BasicMApiRequest.create(url, CacheType.DISABLED, CityBean.class), result);
        return result;
    }
}
