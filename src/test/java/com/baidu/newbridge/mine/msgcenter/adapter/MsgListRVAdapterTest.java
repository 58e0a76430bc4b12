/*
 * Builds the message-list adapter over one system message, with a listener that collects tapped
 * items. It then creates and binds a holder by hand, as a RecyclerView would. The row must show
 * the type's title and the digest, and a click on its container must hand the same item to the
 * listener once.
 */
package com.baidu.newbridge.mine.msgcenter.adapter;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.newbridge.mine.msgcenter.model.MsgListModel;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The home page's message rows: each shows its message, and a tap reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class MsgListRVAdapterTest {

    @Test
    public void aRowShowsItsMessageAndATapReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsgListModel.ItemModel item = new MsgListModel.ItemModel();
        item.setMsgTypeId(MsgType.BLKMessageType_System.getId());
        item.setMsgDigest("系统将于周六凌晨升级");
        final List<MsgListModel.ItemModel> tapped = new ArrayList<>();
        // tapped::add is the click listener, so each tap appends its item to tapped.
        MsgListRVAdapter adapter = new MsgListRVAdapter(activity, new ArrayList<>(Collections.singletonList(item)),
                tapped::add, null);

        assertEquals(1, adapter.getItemCount());
        // The FrameLayout only serves as the parent for creating the row; view type 0 is passed
        // directly.
        MsgListRVAdapter.Holder holder = adapter.createHolder(new FrameLayout(activity), 0);
        adapter.bindHolder(holder, 0);
        // The title is derived from the message type, since the item sets only the type id and the
        // digest.
        assertEquals("系统消息", holder.mTitleTV.getText().toString());
        assertEquals("系统将于周六凌晨升级", holder.mContentTV.getText().toString());
        holder.mContainer.performClick();
        // Comparing with a one-item list proves there was exactly one call with this very item.
        assertEquals(Collections.singletonList(item), tapped);
    }
}
