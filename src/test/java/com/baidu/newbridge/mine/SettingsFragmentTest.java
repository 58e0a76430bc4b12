/*
 * Opens the settings fragment inside FragmentShellActivity, which picks the fragment from the
 * target_fragment extra, as the mine page does. No login runs first, so the user has no
 * authorities, and the lead, tag and SMS entries must be hidden. Tapping general settings starts a
 * second shell for the general-settings fragment. Robolectric records that start instead of
 * performing it, and the test reads it back.
 */
package com.baidu.newbridge.mine;

import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the mine page opens it: a shell page, entries by authority, the general settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void settingsShowOnlyPermittedEntriesAndOpenGeneralSettings() {
        // The fragment style is an enum passed as a serializable extra. The assertion below
        // compares the next intent's extra against another value of the same enum.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentShellActivity.class)
                .putExtra("target_fragment", BaseFragment.FragmentStytle.MINE_SETTINGS);
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class, open).setup().get();

        // A user with no authorities sees no lead, tag or SMS entries.
        assertEquals(View.GONE, shell.findViewById(R.id.tag_group_layout).getVisibility());
        // The entries are hidden with GONE, not INVISIBLE, so they take no space in the layout.
        assertEquals(View.GONE, shell.findViewById(R.id.lead_setting_layout).getVisibility());
        assertEquals(View.GONE, shell.findViewById(R.id.sms_sign_layout).getVisibility());

        // performClick runs the click listener synchronously, so the start it makes is recorded
        // before the next line.
        shell.findViewById(R.id.general_setting_layout).performClick();

        // Returns the most recent recorded start and takes it off the queue. With no start
        // recorded this is null, and the next line fails.
        Intent next = shadowOf(shell).getNextStartedActivity();
        assertEquals(FragmentShellActivity.class.getName(), next.getComponent().getClassName());
        // The next page is opened through the same shell, told apart only by its fragment style.
        assertEquals(BaseFragment.FragmentStytle.SETTING_GENERAL_PAGE, next.getSerializableExtra("target_fragment"));
    }
}
