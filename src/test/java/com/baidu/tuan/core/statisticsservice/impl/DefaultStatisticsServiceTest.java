/*
 * Checks two paths of DefaultStatisticsService that keep data on the device. In the first, an
 * event is pushed and written to a cache file with localFlushSync; flush then uploads it to a
 * LocalServer, and the test waits for the file to disappear. In the second, onCtagCookie stores a
 * tag list under a cookie key, and getEntryCookie reads it back as Base64 JSON.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.ultranet.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultStatisticsServiceTest {

    @Test
    public void flushUploadsTheSavedEventsAndDropsTheFileOnSuccess() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/log", 200, "{\"errno\":0}");
            DefaultStatisticsService service = new DefaultStatisticsService(
                    RuntimeEnvironment.getApplication(), server.url("/log"), null, 30, 60, 30000);
            StatData data = new StatData();
            data.actionId = "click";
            service.pushSync(data);
            // After the synchronous push and local flush, exactly one cache file is expected
            // before any upload starts.
            service.localFlushSync();
            StatisticsCacheHelper files = new StatisticsCacheHelper(RuntimeEnvironment.getApplication(), 30);
            assertEquals(1, files.getCacheFileCount());

            service.flush();

            long deadline = System.currentTimeMillis() + 10000;
            // Polls every 20 ms for up to ten seconds until no cache file remains, building a new
            // helper for each count. The assertions after the loop catch a timeout.
            while (new StatisticsCacheHelper(RuntimeEnvironment.getApplication(), 30).getCacheFileCount() > 0
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(0, new StatisticsCacheHelper(RuntimeEnvironment.getApplication(), 30).getCacheFileCount());
            assertEquals(1, server.requests.size());
            // The form with the events goes gzip-compressed.
            assertTrue(server.requests.get(0).startsWith("POST /log "));
            // Only the method, the path and a non-empty body are checked, not the body's content.
            assertTrue(server.requests.get(0).length() > "POST /log ".length());
            service.close();
        }
    }

    @Test
    public void aTagWithoutSourceUnderItsOwnKeyIsWrittenToThatCookie() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DefaultStatisticsService service = new DefaultStatisticsService(app, "http://127.0.0.1:9/log", null);
        // The source argument is null and the tag goes under the shop_ctag key. The loop below
        // waits up to ten seconds for that cookie to appear.
        service.onCtagCookie(app, null, "k1", "v1", "x1", "shop_ctag", 1);

        long deadline = System.currentTimeMillis() + 10000;
        while (service.getEntryCookie(app, "shop_ctag") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // The cookie value is Base64 without line wrapping. Decoded, it is JSON text that must
        // hold k1 under a k key.
        String tags = new String(Base64.decode(service.getEntryCookie(app, "shop_ctag"), Base64.NO_WRAP));
        assertTrue(tags, tags.contains("\"k\":\"k1\""));
        service.close();
    }
}
