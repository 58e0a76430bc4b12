/*
 * Wraps a BlockIdAdapter holding two blocked ids in AnimationAdapter and calls the pinned-header
 * methods on the wrapper. The count and the header state for position 1 must be the wrapped
 * adapter's answers.
 */
package com.baidu.newbridge.adapter;

import android.view.View;

import com.baidu.newbridge.requests.GetBlockedIdListRequest.GetBlockedIdListResponse.GetBlockedIdList.BlockedId;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The animated pinned-header list passes the header questions to the adapter it wraps. */
@RunWith(RobolectricTestRunner.class)
public class AnimationAdapterTest {

    @Test
    public void headerCallbacksReachTheWrappedAdapter() {
        BlockIdAdapter blockedIds = new BlockIdAdapter(RuntimeEnvironment.getApplication());
        blockedIds.setBlockedIds(new BlockedId[]{new BlockedId(), new BlockedId()});
        AnimationAdapter adapter = new AnimationAdapter(blockedIds);
        View header = new View(RuntimeEnvironment.getApplication());

        // These two calls return nothing to check; they pass if they complete without throwing.
        adapter.configureHeader(header, 0);
        adapter.configurePinnedHeader(header, 0, 255);
        assertEquals(PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(1));
        // Two blocked ids were set, so a count of 2 shows the wrapper reports the wrapped
        // adapter's size.
        assertEquals(2, adapter.getCount());
    }
}
