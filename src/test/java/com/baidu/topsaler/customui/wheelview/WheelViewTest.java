/*
 * Puts a WheelView on a shown screen with three month items and checks two behaviours. Releasing a
 * touch after a one-row scroll snaps to, and reports, the row then in the middle. setItems
 * replaces the rows rather than appending to them. The rows sit in the wheel's first child, with
 * one blank padding row at each end around the items.
 */
package com.baidu.topsaler.customui.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void releasingAfterAScrollSelectsTheMiddleRow() {
        WheelView wheelView = monthWheel();
        final List<String> selected = new ArrayList<>();
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selected.add(selectedIndex + ":" + item);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Three items plus two padding rows make five rows, so the container's height divided by
        // five is one row.
        int rowHeight = wheelView.getChildAt(0).getHeight() / 5;
        wheelView.scrollTo(0, rowHeight);
        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP at the scrolled offset starts the settle step; 200 ms of looper time
        // lets any delayed snap and the listener call run.
        wheelView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // A one-row scroll puts the second item in the middle. The listener reports index 2, which
        // counts the top padding row, while getSelectedIndex gives 1.
        assertEquals(Arrays.asList("2:二月"), selected);
        assertEquals(1, wheelView.getSelectedIndex());
        assertEquals("二月", wheelView.getSelectedItem());
    }

    @Test
    public void replacingTheItemsShowsOnlyTheNewRows() {
        WheelView wheelView = monthWheel();
        wheelView.setItems(Arrays.asList("周一", "周二"));

        ViewGroup rows = (ViewGroup) wheelView.getChildAt(0);
        // Two new items plus two padding rows make four rows, so the old three are gone and row 1
        // is the first new item.
        assertEquals(4, rows.getChildCount());
        assertEquals("周一", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    /** A wheel on a shown screen, with three months as its items. */
    private static WheelView monthWheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        WheelView wheelView = new WheelView(activity, null);
        root.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        wheelView.setItems(Arrays.asList("一月", "二月", "三月"));
        return wheelView;
    }
}
