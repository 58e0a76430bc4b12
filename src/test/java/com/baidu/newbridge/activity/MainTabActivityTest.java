package com.baidu.newbridge.activity;

import com.baidu.newbridge.TestLogin;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.newbridge.R;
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

/** The main tab screen: it opens on the home tab and each footer tab shows its fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void opensOnHomeTabAndEachFooterTabShowsItsFragment() {
        agreeAndLogIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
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
        assertFalse(home.isVisible());
    }

    private static <T extends Fragment> T clickTab(MainTabActivity main, int tab, Class<T> type) {
        RelativeLayout tabs = main.findViewById(R.id.rl_container);
        ((LinearLayout) tabs.getChildAt(1)).getChildAt(tab).performClick();
        shadowOf(main.getMainLooper()).idle();
        T shown = find(main, type);
        assertNotNull(shown);
        assertTrue(shown.isVisible());
        return shown;
    }

    /** As the agreement dialog's consent starts the SDKs, and a login stores its user. */
    private static void agreeAndLogIn() {
        TestLogin.agreeAndLogIn();
    }

    private static <T extends Fragment> T find(MainTabActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
