/*
 * Starts a three-second countdown on the tips view, runs the main looper's due tasks and expects
 * the first tick to show 3s, then calls release().
 */
package com.baidu.swan.game.ad.maxview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdVideoImmersiveTipsViewTest {

    @Test
    public void countdownTickShowsSecondsLeft() {
        AdVideoImmersiveTipsView view = new AdVideoImmersiveTipsView(RuntimeEnvironment.getApplication());
        view.startCountdown(3);
        // idle() runs only the tasks that are due now and does not advance the clock, so the text
        // still shows the starting second.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("3s", ((TextView) view.findViewById(R.id.fiV)).getText().toString());
        view.release();
    }
}
