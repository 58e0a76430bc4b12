/*
 * Logs in through the base class, opens the main tab screen and checks that the home fragment
 * shows first. It then clicks footer tabs one to three in turn, checking that each shows its own
 * fragment and hides the one before. Fragments are looked up by type in the activity's support
 * fragment manager.
 */
package com.baidu.newbridge.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.fragment.BrowserVisitorsFragment;
import com.baidu.newbridge.home.HomeFragment;
import com.baidu.newbridge.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tab screen after a login: it opens on the home tab and each footer tab shows its fragment
 * (the communication tab once the site check it starts has its answer).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends StandInsLogin {

    @Test
    public void opensOnHomeTabAndEachFooterTabShowsItsFragment() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the tasks posted during setup, so the first fragment transaction has been carried
        // out before the home fragment is looked up.
        shadowOf(main.getMainLooper()).idle();
        HomeFragment home = find(main, HomeFragment.class);
        assertNotNull(home);
        assertTrue(home.isVisible());

        BrowserVisitorsFragment visitors = clickTab(main, 1, BrowserVisitorsFragment.class);
        assertFalse(home.isVisible());
        CompWebFragment leads = clickTab(main, 2, CompWebFragment.class);
        assertFalse(visitors.isVisible());
        clickTab(main, 3, MineFragment.class);
        assertFalse(leads.isVisible());
        // Home is checked again after the last switch, so it stays hidden and not only after the
        // first click.
        assertFalse(home.isVisible());
    }

    private static <T extends Fragment> T clickTab(MainTabActivity main, int tab, Class<T> type) {
        RelativeLayout tabs = main.findViewById(R.id.rl_container);
        ((LinearLayout) tabs.getChildAt(1)).getChildAt(tab).performClick();
        ScreenTestUtil.idleUntil(() -> find(main, type) != null && find(main, type).isVisible());
        T shown = find(main, type);
        assertNotNull(shown);
        assertTrue(shown.isVisible());
        return shown;
    }

    private static <T extends Fragment> T find(MainTabActivity main, Class<T> type) {
        // Returns the first added fragment of the type, or null when there is none yet, which is
        // why the wait in clickTab checks for null before visibility.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
