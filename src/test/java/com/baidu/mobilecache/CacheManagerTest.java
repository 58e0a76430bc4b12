/*
 * Checks CacheManager's string cache both through the manager and straight from CacheDbEngine, the
 * database behind it. read and write start an asynchronous call, then poll for up to 10 s, idling
 * the main looper between sleeps so callbacks queued there can run, and return what the callback
 * left: the value, "expired", "missing", "stored" or "failed", or null if nothing came.
 */
package com.baidu.mobilecache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mobilecache.db.CacheDbEngine;
import com.baidu.mobilecache.model.CacheEntry;
import com.baidu.mobilecache.policy.store.GetCallback;
import com.baidu.mobilecache.policy.store.PutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static String read(String key, boolean diskOnly) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] value = new String[1];
        GetCallback callback = new GetCallback() {
            public void onSuccess(CacheEntry entry) {
                value[0] = entry.getValue();
            }

            public void onExpire(CacheEntry entry) {
                value[0] = "expired";
            }

            public void onFail() {
                value[0] = "missing";
            }
        };
        // diskOnly skips the manager, so the value must have reached the database.
        if (diskOnly) {
            CacheDbEngine.getInstance().get(key, callback);
        } else {
            CacheManager.getInstance().getString(key, callback);
        }
        long deadline = System.currentTimeMillis() + 10000;
        while (value[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Under Robolectric the main looper runs queued work only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value[0];
    }

    private static String write(String key, String value) throws InterruptedException {
        final String[] result = new String[1];
        CacheDbEngine.getInstance().put(new CacheEntry(key, value, System.currentTimeMillis()), new PutCallback() {
            public void onSuccess() {
                result[0] = "stored";
            }

            public void onFail() {
                result[0] = "failed";
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * Builds a string of count copies of c; 0 gives an empty string.
     */
    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    @Test
    public void storedStringComesBackFromMemoryAndFromTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.init(context);
        CacheManager.putString("rebate_bill", "{\"count\":3}", null, null);
        assertEquals("{\"count\":3}", read("rebate_bill", false));
        assertEquals("{\"count\":3}", read("rebate_bill", true));

        // After removal the database reports the key missing, so removeString reaches the database
        // as well.
        CacheManager.getInstance().removeString("rebate_bill");
        assertEquals("missing", read("rebate_bill", true));
    }

    @Test
    public void largeStringStoredTwiceComesBackFromTheDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager.init(context);
        // Two 30000-character values under one key: the second write must replace the first, and
        // the database read returns it whole.
        String first = repeat('a', 30000);
        String second = repeat('b', 30000);
        assertEquals("stored", write("contract_draft", first));
        assertEquals("stored", write("contract_draft", second));

        assertEquals(second, read("contract_draft", true));
    }
}
