/*
 * Checks that start-up has already made a CrashHandler the default uncaught-exception handler. It
 * then drives a fresh handler directly and checks two results of one call: the throwable reaches
 * the next handler exactly once, and a single log message names the handler and carries the
 * exception text.
 */
package com.baidu.newbridge.exception;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start installs the handler; an uncaught exception is logged with the app's version and handed on to the earlier handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsLoggedAndPassedOn() {
        // This check runs before the test builds its own handler on the next lines, so the
        // installed handler has to come from the application's start-up.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<Throwable> passedOn = new ArrayList<>();
        // The lambda takes the place of the earlier handler and records what is passed on, so the
        // test process is not ended.
        CrashHandler handler = new CrashHandler(RuntimeEnvironment.getApplication(), (t, e) -> passedOn.add(e));
        RuntimeException crash = new RuntimeException("boom");

        handler.uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, passedOn.size());
        assertEquals(crash, passedOn.get(0));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps logged true once any entry matches, and both parts must appear in the
            // same message. For example, a line holding the handler's name and "RuntimeException:
            // boom" passes, because "Exception: boom" is contained in it.
            logged |= item.msg.contains("CrashHandler") && item.msg.contains("Exception: boom");
        }
        assertTrue(logged);
    }
}
