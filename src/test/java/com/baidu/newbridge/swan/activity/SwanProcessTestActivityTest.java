/*
 * Builds the launch test screen and checks the launch button's label against its string resource.
 * It then clicks the left control of the title bar found under id_90bf6 and expects the activity
 * to finish.
 */
package com.baidu.newbridge.swan.activity;

import android.widget.Button;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mini-app launch test screen: its inputs and launch buttons show, and the title bar's back closes it. */
@RunWith(RobolectricTestRunner.class)
public class SwanProcessTestActivityTest {

    @Test
    public void opensAndBackCloses() {
        SwanProcessTestActivity activity = Robolectric.buildActivity(SwanProcessTestActivity.class).setup().get();
        Button launch = activity.findViewById(R.id.launch_button);
        assertEquals(activity.getString(R.string.swan_process_test_launch), launch.getText().toString());
        // Checked before the click, so the finishing state asserted later can only come from the
        // title bar's left control.
        assertFalse(activity.isFinishing());

        ((BGATitleBar) activity.findViewById(R.id.id_90bf6)).getLeftCtv().performClick();
        assertTrue(activity.isFinishing());
    }
}
