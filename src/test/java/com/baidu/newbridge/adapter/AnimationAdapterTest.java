package com.baidu.newbridge.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The animated pinned-header list passes the header questions to the adapter it wraps. */
@RunWith(RobolectricTestRunner.class)
public class AnimationAdapterTest {

    @Test
    public void headerCallbacksReachTheWrappedAdapter() {
        AnimationAdapter adapter = new AnimationAdapter(new Sections());

        assertEquals(3, adapter.getCount());
        assertEquals(PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(1));
    }

    /** Three rows; the second is the last of its section. */
    private static class Sections extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public int getPinnedHeaderState(int position) {
            return position == 1 ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
        }

        @Override
        public void configureHeader(View header, int position) {
        }
    }
}
