/*
 * Runs under Robolectric with a real application context, calls x on the header in both directions
 * and makes one click, then checks the header's visibility, the text of its first child and how
 * often the refresh listener ran.
 */
package com.zaldaro.nestrefresh;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshAffHeaderViewTest {

    @Test
    public void shownBarCarriesMessageAndTapAsksForRefresh() {
        RefreshAffHeaderView header = new RefreshAffHeaderView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count calls, because a lambda may only capture
        // effectively final locals; after the single click the count must be exactly 1.
        final int[] refreshes = new int[1];
        header.setOnRefreshListener(() -> refreshes[0]++);

        header.x(true, "network error");
        header.performClick();

        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("network error", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals(1, refreshes[0]);

        header.x(false, null);
        assertEquals(View.GONE, header.getVisibility());
    }
}
