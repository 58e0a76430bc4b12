/*
 * Drives the container from SwanEmbedFrameManager through start, resume, pause, stop and back to
 * start and resume, and checks that a registered DefaultActivityCallback hears onForeground
 * exactly once, on the return from background rather than on the first start.
 */
package com.baidu.swan.apps.embed;

import static org.junit.Assert.assertEquals;

import com.baidu.swan.apps.framework.DefaultActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwanEmbedContainerTest {

    @Test
    public void returningFromBackgroundCallsOnForeground() {
        SwanEmbedContainer container = SwanEmbedFrameManager.getInstance().getEmbedContainer();
        // A one-element array lets the anonymous callback increment a counter held by the
        // enclosing method.
        final int[] foregrounds = {0};
        container.registerCallback(new DefaultActivityCallback() {
            @Override
            public void onForeground() {
                foregrounds[0]++;
            }
        });
        container.onStart();
        container.onResume();
        container.onPause();
        container.onStop();
        container.onStart();
        container.onResume();
        container.release();

        assertEquals(1, foregrounds[0]);
    }
}
