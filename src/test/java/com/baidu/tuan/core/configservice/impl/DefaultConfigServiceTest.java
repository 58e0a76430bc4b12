/*
 * Runs DefaultConfigService against a LocalServer through a real DefaultMApiService. A subclass
 * points createRequest at one URL, and a RefreshListener records the result. A successful refresh
 * must store the values, tell listeners of a changed key, and keep them for a new instance built
 * later. A failed refresh must report false and keep what an earlier refresh stored. setUp and
 * tearDown give each test its own server and service and close both.
 */
package com.baidu.tuan.core.configservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.ultranet.LocalServer;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultConfigServiceTest {

    /** Fetches its config from one URL. */
    static class UrlConfigService extends DefaultConfigService {
        private final String url;

        UrlConfigService(MApiService mapi, String url) {
            super(RuntimeEnvironment.getApplication(), mapi);
            this.url = url;
        }

        @Override
        protected MApiRequest createRequest() {
            // Caching is disabled, so each refresh asks the server rather than using a stored
            // answer.
            return BasicMApiRequest.create(url, CacheType.DISABLED, null);
        }
    }

    static class Refresh implements ConfigService.RefreshListener {
        /**
         * Null until onRefresh runs; it is volatile because the test thread polls it while the
         * answer may be set from another thread.
         */
        volatile Boolean result;

        @Override
        public void onRefresh(boolean result) {
            this.result = result;
        }
    }

    private LocalServer server;
    private DefaultMApiService mapi;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        mapi = new DefaultMApiService(RuntimeEnvironment.getApplication(), "test-agent", null, null);
    }

    @After
    public void tearDown() {
        mapi.close();
        server.close();
    }

    /**
     * Polls for up to ten seconds, draining the main looper between short sleeps so answers posted
     * to it are delivered. It then drains once more so work queued with the answer runs before the
     * assertions.
     */
    private static boolean await(Refresh refresh) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (refresh.result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", refresh.result);
        shadowOf(Looper.getMainLooper()).idle();
        return refresh.result;
    }

    @Test
    public void refreshStoresTheConfigTellsKeyListenersAndKeepsItForTheNextStart() throws Exception {
        server.answer("/config", 200, "{\"errno\":0,\"data\":{\"sidList\":\"12,13\",\"wificonf\":{\"on\":true}}}");
        UrlConfigService config = new UrlConfigService(mapi, server.url("/config"));
        // Before any refresh, the service does not report itself valid.
        assertFalse(config.isValided());
        final JsonElement[] told = new JsonElement[1];
        config.addListener("sidList", new ConfigChangeListener() {
            @Override
            public void onConfigChange(String key, JsonElement oldValue, JsonElement newValue) {
                told[0] = newValue;
            }
        });

        Refresh refresh = new Refresh();
        config.refresh(refresh);

        assertTrue(await(refresh));
        assertEquals("12,13", config.getString("sidList", ""));
        assertTrue(config.getJsonObject("wificonf").get("on").getAsBoolean());
        assertEquals("12,13", told[0].getAsString());
        // This instance points at a path the server has no answer for and is never refreshed, so
        // its values must come from what the first refresh stored.
        UrlConfigService nextStart = new UrlConfigService(mapi, server.url("/none"));
        assertTrue(nextStart.isValided());
        assertEquals("12,13", nextStart.getString("sidList", ""));
    }

    @Test
    public void failedRefreshKeepsTheConfigItHad() throws Exception {
        server.answer("/config", 200, "{\"errno\":0,\"data\":{\"sidList\":\"12\"}}");
        // /broken answers 500 with an empty body, which the refresh must report as a failure.
        server.answer("/broken", 500, "");
        Refresh first = new Refresh();
        new UrlConfigService(mapi, server.url("/config")).refresh(first);
        assertTrue(await(first));

        // This instance is built after the first refresh succeeded, so it starts with that stored
        // config, and the failing refresh must leave the config in place.
        UrlConfigService config = new UrlConfigService(mapi, server.url("/broken"));
        Refresh refresh = new Refresh();
        config.refresh(refresh);

        assertFalse(await(refresh));
        assertEquals("12", config.getString("sidList", ""));
    }
}
