/*
 * Checks the bus's delivery by method name. onEvent runs on the posting thread, so the event is
 * already there when post returns, while onEventBackgroundThread runs on another thread and is
 * awaited through a latch. After unregister, posts no longer reach the subscriber.
 */
package com.baidu.browser.core.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BdEventBusTest {

    public static class Subscriber {
        final List<BdThemeEvent> posted = new ArrayList<BdThemeEvent>();
        final CountDownLatch background = new CountDownLatch(1);
        /**
         * Volatile so the test thread can read the value written by the background thread.
         */
        volatile Thread backgroundThread;

        public void onEvent(BdThemeEvent event) {
            posted.add(event);
        }

        public void onEventBackgroundThread(BdThemeEvent event) {
            backgroundThread = Thread.currentThread();
            background.countDown();
        }
    }

    @Test
    public void postReachesSubscribersOnTheirThreadsUntilUnregistered() throws Exception {
        BdEventBus bus = BdEventBus.getInstance();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        BdThemeEvent event = new BdThemeEvent();
        event.themeName = "night";

        bus.post(event);

        assertEquals(1, subscriber.posted.size());
        assertSame(event, subscriber.posted.get(0));
        // Waits up to 5 seconds; false would mean the background method never ran.
        assertTrue(subscriber.background.await(5, TimeUnit.SECONDS));
        assertTrue(subscriber.backgroundThread != Thread.currentThread());

        bus.unregister(subscriber);
        bus.post(new BdThemeEvent());
        // The count stays at 1 because the second event is not delivered.
        assertEquals(1, subscriber.posted.size());
    }
}
