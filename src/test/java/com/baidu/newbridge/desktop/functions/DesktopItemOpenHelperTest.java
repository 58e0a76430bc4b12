/*
 * Hosts a HelpAndFeedBackFragment in a FragmentActivity and opens a desktop item with id 3773 in
 * the normal state through DesktopItemOpenHelper. It checks that the intent it starts does not ask
 * for a new task.
 */
package com.baidu.newbridge.desktop.functions;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;
import com.baidu.newbridge.mine.HelpAndFeedBackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Desktop items opened from the desktop's fragment. */
@RunWith(RobolectricTestRunner.class)
public class DesktopItemOpenHelperTest {

    @Test
    public void allFunctionsPageStartsInTheCallersTaskForItsResult() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HelpAndFeedBackFragment fragment = new HelpAndFeedBackFragment();
        // commitNow attaches the fragment at once, so it already has its activity when the helper
        // starts a screen from it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        DesktopItem item = new DesktopItem();
        item.setId(3773L);

        new DesktopItemOpenHelper(fragment).openItem(item, OPSTATUS.NORMAL);

        // A start for a result in a new task is answered with a cancel at once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Masking keeps only the new-task bit, so the intent may carry other flags but must not
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
