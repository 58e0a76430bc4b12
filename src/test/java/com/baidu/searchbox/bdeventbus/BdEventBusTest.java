/*
 * Checks three things. The default bus hands each posted event to the action registered for its
 * class. A THREAD_MAIN action runs on the main looper even when the event is posted from another
 * thread. Unregistering the subscriber stops all its actions.
 */
package com.baidu.searchbox.bdeventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdEventBusTest {

    @Test
    public void eventsReachTheActionsOfTheirClassOnTheirThreadUntilUnregistered() throws Exception {
        final BdEventBus bus = BdEventBus.Companion.getDefault();
        Object subscriber = new Object();
        final List<String> heard = new ArrayList<>();
        bus.register(subscriber, String.class, new Action<String>() {
            @Override
            public void call(String event) {
                heard.add(event);
            }
        });
        bus.register(subscriber, Integer.class, BdEventBus.THREAD_MAIN, new Action<Integer>() {
            @Override
            public void call(Integer event) {
                heard.add(event + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " elsewhere"));
            }
        });

        bus.post("text");
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(2);
            }
        });
        poster.start();
        poster.join();
        // The worker thread has already ended, so idling the main looper here runs the main-thread
        // delivery of 2 before unregister; the expected list shows that the later post is dropped.
        shadowOf(Looper.getMainLooper()).idle();
        bus.unregister(subscriber);
        bus.post("after");

        assertEquals(Arrays.asList("text", "2 on main"), heard);
    }
}
