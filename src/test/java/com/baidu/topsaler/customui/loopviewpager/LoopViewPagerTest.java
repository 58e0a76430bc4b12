/*
 * Drives a LoopViewPager under Robolectric with a three-item adapter whose first and last pages
 * are copies of the end items. One test jumps onto each end copy and checks two things: that the
 * pager settles on the matching real page, and which positions the listener reports. The other
 * test checks that auto-play moves one page after the life cycle is set back to 0. Both tests idle
 * the main looper before asserting, so any work the pager posts there has already run.
 */
package com.baidu.topsaler.customui.loopviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopViewPagerTest {

    /** Pages: a copy of the last item, the items, a copy of the first item. */
    static class TextLoopAdapter extends LoopPagerAdapter {
        private final String[] items;

        TextLoopAdapter(String... items) {
            this.items = items;
        }

        @Override
        public int getRealCount() {
            return items.length;
        }

        @Override
        public int getCount() {
            return items.length + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            // Maps pager position p to item (p + n - 1) mod n. With A, B, C, position 0 gives C,
            // positions 1 to 3 give A to C, and position 4 gives A again. Adding n keeps the sum
            // non-negative for p = 0, where Java's % would otherwise give -1.
            page.setText(items[(position + items.length - 1) % items.length]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void swipingOntoAnEndCopyLandsOnTheRealPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity, null);
        activity.setContentView(pager);
        pager.setAdapter(new TextLoopAdapter("A", "B", "C"));
        final List<Integer> selected = new ArrayList<>();
        pager.setPageListener(new LoopViewPager.OnLoopViewPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        pager.setCurrentItem(3, false);
        // Position 4 is the copy of A, so once the looper idles the pager is expected to sit on
        // real position 1.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        // The listener saw 3 for the real C and then 1, not 4, for the move onto the end copy.
        assertEquals(3, (int) selected.get(0));
        assertEquals(1, (int) selected.get(1));
        assertEquals(3, (int) selected.get(selected.size() - 1));
    }

    @Test
    public void autoPlayResumesWhenLifeCycleGoesBackToZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopViewPager pager = new LoopViewPager(activity, null);
        activity.setContentView(pager);
        pager.setAdapter(new TextLoopAdapter("A", "B", "C"));
        pager.setLifeCycle(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        int stopped = pager.getCurrentItem();

        // stopped is the page reached after seven seconds at life cycle 2; four seconds at 0 must
        // move it exactly one page.
        pager.setLifeCycle(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(stopped + 1, pager.getCurrentItem());
    }
}
