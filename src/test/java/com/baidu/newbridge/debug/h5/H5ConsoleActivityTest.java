/*
 * Opens the console screen, clicks its switch once and checks two separate results: the preference
 * records the choice, while the static gate still reports the console off.
 */
package com.baidu.newbridge.debug.h5;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The page's VConsole switch: it stores the choice, and the release build keeps the console off. */
@RunWith(RobolectricTestRunner.class)
public class H5ConsoleActivityTest {

    @Test
    public void switchStoresTheChoiceWhileTheReleaseGateKeepsTheConsoleOff() {
        H5ConsoleActivity activity = Robolectric.buildActivity(H5ConsoleActivity.class).setup().get();
        SwitchButton consoleSwitch = activity.findViewById(R.id.console_switch);
        // The switch must start unchecked, so that the one click below is what turns the stored
        // preference to true.
        assertFalse(consoleSwitch.isChecked());

        consoleSwitch.performClick();

        assertTrue(PreferencesUtil.getBoolean("H5_DEBUG_CONSOLE_SWITCH", false));
        // A stored true does not enable the console, because this gate stays false in this build
        // whatever the preference holds.
        assertFalse(H5ConsoleActivity.isConsoleEnabled());
    }
}
