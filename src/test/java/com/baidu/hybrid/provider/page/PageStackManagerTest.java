/*
 * Checks that popToTag finishes the pages set above the one that set the given id and leaves that
 * page on top.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A page that set its id is found again when a later page goes back to that id. */
@RunWith(RobolectricTestRunner.class)
public class PageStackManagerTest {

    @Test
    public void popToTagGoesBackToThePageThatSetTheId() {
        // The manager's state is static and outlives a test, so it is emptied first.
        PageStackManager.clear();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        PageStackManager.setPageId("home", home);
        PageStackManager.setPageId("detail", detail);

        // detail was set after home, so going back to "home" finishes detail.
        assertEquals(0, PageStackManager.popToTag("home"));
        assertTrue(detail.isFinishing());
        assertTrue(PageStackManager.isTopActivity(home));
    }
}
