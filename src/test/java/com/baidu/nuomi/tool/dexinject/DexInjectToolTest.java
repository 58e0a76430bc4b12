/*
 * Checks that a failed dex injection surfaces as a DexInjectException wrapping another
 * DexInjectException. It also checks that DexInjectBase's array helpers put new elements ahead of
 * the old ones, or append a single element at the end.
 */
package com.baidu.nuomi.tool.dexinject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DexInjectToolTest {

    @Test
    public void injectionIntoANonDexLoaderFailsWithDexInjectException() {
        DexInjectTool tool = new DexInjectTool(RuntimeEnvironment.getApplication());
        try {
            // The paths do not exist and the application's class loader under Robolectric is not a
            // dex loader, so the injection cannot succeed.
            tool.injectDex("/nonexistent/patch.dex", "/nonexistent/opt", "com.example.Entry");
            fail();
        } catch (DexInjectException e) {
            assertTrue(e.getCause() instanceof DexInjectException);
        }
    }

    @Test
    public void newElementsGoFirst() {
        Object joined = DexInjectBase.concatArrays(new String[]{"new"}, new String[]{"old1", "old2"});

        assertArrayEquals(new String[]{"new", "old1", "old2"}, (String[]) joined);
        assertArrayEquals(new String[]{"a", "b"}, (String[]) DexInjectBase.appendElement(new String[]{"a"}, "b"));
    }
}
