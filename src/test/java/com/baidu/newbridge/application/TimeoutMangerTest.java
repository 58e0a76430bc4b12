/*
 * Registers two 1000 ms timeouts on the main looper, removes one, then moves the clock on to check
 * that only the other fires, exactly once.
 */
package com.baidu.newbridge.application;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Timeouts as the logout and login-info calls set them: fire once after the delay unless removed. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutMangerTest {

    @Test
    public void timeoutFiresOnceUnlessRemovedFirst() {
        List<Long> fired = new ArrayList<>();
        TimeoutManger.getInstance().addTimeout(7L, 1000, fired::add);
        TimeoutManger.getInstance().addTimeout(8L, 1000, fired::add);
        TimeoutManger.getInstance().removeTimeoutTask(8L);

        // At 999 ms neither has fired. The next 5000 ms take the clock to 5999 ms, well past the
        // delay, yet 7 appears only once in the list and 8 never does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("[]", fired.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("[7]", fired.toString());
    }
}
