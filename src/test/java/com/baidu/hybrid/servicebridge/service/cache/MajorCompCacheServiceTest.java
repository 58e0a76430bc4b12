/*
 * Builds a cache over a SQLite file with three one-byte entries at times 1000, 2000 and 3000. It
 * then sends trim requests through the cache's action service as a component process would, with
 * arguments and results packed by ObjectParser.
 */
package com.baidu.hybrid.servicebridge.service.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.hybrid.servicebridge.util.ObjectParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main process's cache, as the calls of a component process reach it. */
@RunWith(RobolectricTestRunner.class)
public class MajorCompCacheServiceTest {

    private SQLiteDatabase database;
    private MajorCompCacheService cache;

    @Before
    public void openCache() {
        database = RuntimeEnvironment.getApplication().openOrCreateDatabase("comp_cache.db", Context.MODE_PRIVATE, null);
        cache = new MajorCompCacheService(database, "comp");
        cache.insert("a", null, new byte[] {1}, 1000L);
        cache.insert("b", null, new byte[] {2}, 2000L);
        cache.insert("c", null, new byte[] {3}, 3000L);
    }

    @After
    public void closeDatabase() {
        // Closed after each test; openCache opens a handle again before the next one.
        database.close();
    }

    @Test
    public void aChildsTrimToTimeRemovesTheOlderEntriesAndGetsTheirCount() {
        // Action 10 with time 2500 removes the entries older than it, a at 1000 and b at 2000, so
        // the reply is 2 and only c at 3000 remains.
        byte[] out = cache.getActionService().callWithToken(null, 10, ObjectParser.writeValue(2500L));

        assertEquals(2, ObjectParser.readValue(out));
        assertEquals(1, cache.count());
        assertNotNull(cache.get("c", null));
    }

    @Test
    public void aChildsTrimToSizeKeepsTheCacheWithinThatSize() {
        // Under action 11 with a limit of 1, all three one-byte entries are expected to go.
        cache.getActionService().callWithToken(null, 11, ObjectParser.writeValue(1L));

        assertEquals(0, cache.count());
    }
}
